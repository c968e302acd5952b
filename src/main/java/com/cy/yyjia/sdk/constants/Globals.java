/*
 * Holds the process-wide game and channel ids; the debug dialog reads both.
 */
package com.cy.yyjia.sdk.constants;

public class Globals {
    public static int GAME_ID;
    public static String CHANNEL_ID;
}
