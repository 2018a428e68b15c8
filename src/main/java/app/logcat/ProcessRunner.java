/*
 * Thin wrapper around Runtime.exec and Process.destroy that LogcatHelper uses to start commands
 * from argument lists and to stop them.
 */
package app.logcat;

import java.io.IOException;
import java.util.List;

import common.util.ArrayUtils;

/**
 * 命令执行器
 */
public class ProcessRunner
{

    public static void destroyProcess(Process process)
    {
        process.destroy();
    }



    public static Process execCommand(List<String> commandList) throws IOException
    {
        Runtime runtime = Runtime.getRuntime();
        return runtime.exec(ArrayUtils.toStringArray(commandList, String.class));
    }

}
