package com.brisatix.pushservice.pushsdk.api;

/**
 * The push SDK's running context as handed to its callbacks (the started push manager).
 */
public interface BrisatixPushContextual {
}
