package app.pelsalia

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An executor service which can be forcibly shutdown. Once {@link #shutdown()} is called, event if
 * there are runnable commands being submitted, nothing happens.
 *
 */
class ShutdownExecutor constructor(private val delegate: Executor) : Executor {

    private val shutdownFlag = AtomicBoolean()

    /**
     * The flag is checked before submitting and again when the delegate runs the task. Commands
     * queued before shutdown are dropped too, and one already running is not interrupted.
     */
    override fun execute(command: Runnable) {
        if (shutdownFlag.get()) {
            return
        }
        delegate.execute {
            if (shutdownFlag.get()) {
                return@execute
            }
            command.run()
        }
    }

    /**
     * There is no way to clear the flag, so shutdown is permanent.
     */
    fun shutdown() {
        shutdownFlag.set(true)
    }
}
