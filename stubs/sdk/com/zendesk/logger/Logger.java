// Stand-in for the Zendesk SDK's Logger switch (the stand-in has nothing to log).
package com.zendesk.logger;

public class Logger {
    public static void setLoggable(boolean loggable) {}
}
