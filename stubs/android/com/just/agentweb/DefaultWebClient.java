/*
 * Stand-in for AgentWeb's DefaultWebClient (the library is not served): only the option that
 * BaseWebActivity passes.
 */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        ASK
    }
}
