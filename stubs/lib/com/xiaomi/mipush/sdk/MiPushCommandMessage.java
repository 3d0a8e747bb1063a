// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): the answer to a command such as register.
package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Only the command, its arguments and the result code are kept here; the SDK class also gives
 * getReason and getCategory.
 */
public class MiPushCommandMessage {

    private final String command;
    private final List<String> commandArguments;
    private final long resultCode;

    MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    /**
     * 0 = success.
     */
    public long getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command='" + command + "', commandArguments=" + commandArguments
                + ", resultCode=" + resultCode + '}';
    }
}
