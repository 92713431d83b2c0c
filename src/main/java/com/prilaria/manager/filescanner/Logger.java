/*
 * Logging hook whose print discards its message and produces no output.
 */
package com.prilaria.manager.filescanner;

public class Logger {
    public static void print(String log){
    }
}
