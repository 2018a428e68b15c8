package com.brisatix.rennevel.cache.service;

/**
 * Base of the stores that keep the signed-in user's data (the user JSON and per-user dates)
 * in the default preferences; UserDataPreferences gives the static accessors.
 */
public abstract class UserData {
}
