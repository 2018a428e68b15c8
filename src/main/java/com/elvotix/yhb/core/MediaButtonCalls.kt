package com.elvotix.yhb.core

import com.elvotix.yhb.widget.DragFloatMediaButton

// The player calls of YhbWebActivity, by the names it calls them, on DragFloatMediaButton's own members.

/** "pause": pauses playing. */
internal fun DragFloatMediaButton.pause2() = pause()

/** "stop": back to the start, paused. */
internal fun DragFloatMediaButton.rewindAndPause() = reset()

/** "close": stops and slides the player away. */
internal fun DragFloatMediaButton.reset2() = close()

/** The page is gone: frees the player. */
internal fun DragFloatMediaButton.release2() = release()
