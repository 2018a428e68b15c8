/*
 * Builds logcat, ps and dumpsys command lines as argument lists and runs them through
 * ProcessRunner. buildLogcatArgs supplies the shared logcat prefix that startLogcat and
 * readLastLogLine extend. readLastLogLine first looks up a pid with findMeminfoPid and adds a pid
 * filter when one is found. It then dumps the buffer and keeps only the final output line. Each
 * method that reads output destroys its process in a finally block.
 */
package app.logcat;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关于LogCat的帮助类
 */
public class LogcatHelper
{
    public static final String TAG = "LogcatHelper";

    /**
     * The default buffer: buildLogcatArgs adds no -b option for it.
     */
    public static final String MAIN_BUFFER = "main";

    public static final String EVENTS_BUFFER = "events";

    public static final String RADIO_BUFFER = "radio";


    
    /**
     * 清空LogCat
     */
    public static void clearLogcat() throws IOException
    {
        // -c clears the log buffers. The Process from execCommand is discarded, so this returns as
        // soon as the command has started.
        List<String> commandList = new ArrayList<>(Arrays.asList("logcat", "-c"));
        ProcessRunner.execCommand(commandList);
    }


    /**
     * Returns the last line logcat printed, or null when there was no output or an IOException
     * occurred. buffer must be non-null, because buildLogcatArgs calls equals on it.
     */
    public static String readLastLogLine(Context context, String buffer)
    {
        Process process = null;
        BufferedReader bufferedReader = null;
        String lastLogLine = null;

        try
        {
            // 1.创建命令
            List<String> commandList = buildLogcatArgs(buffer);
            // -d makes logcat print what is buffered and exit, so the read loop below reaches end
            // of stream instead of blocking.
            commandList.add("-d");  // 读完明确的内容结束
            String pid = findMeminfoPid(context);
            // A null or empty pid leaves the filter off, so lines from every process are read.
            if (!TextUtils.isEmpty(pid))
            {
                commandList.add("--pid=" + pid);
            }

            // 2.启动命令
            process = ProcessRunner.execCommand(commandList);

            // 3.读取它的输出
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8 * 1024);

            String line;
            // Each line overwrites the previous one, so after the loop only the final line
            // remains.
            while ((line=bufferedReader.readLine()) != null)
            {
                lastLogLine = line;
            }
        }
        catch (IOException e)
        {
            // A failing pid lookup lands here too. The method then returns whatever line, if any,
            // was read before the failure.
            e.printStackTrace();
        }
        finally
        {
            if (null != process)
            {
                ProcessRunner.destroyProcess(process);
            }
        }

        return lastLogLine;
    }


    /**
     * Starts from logcat -v time and adds -b and the name for any buffer other than main. For
     * example, "events" gives [logcat, -v, time, -b, events]. Returns a new mutable list so
     * callers can append options.
     */
    public static List<String> buildLogcatArgs(String bufferType)
    {
        List<String> commandList = new ArrayList<>(Arrays.asList("logcat", "-v", "time"));
        if (!bufferType.equals(MAIN_BUFFER))
        {
            commandList.add("-b");
            commandList.add(bufferType);
        }
        return commandList;
    }

    /**
     * Without -d, the returned process keeps streaming. The caller must read its output and later
     * pass it to ProcessRunner.destroyProcess.
     */
    public static Process startLogcat(String bufferType) throws IOException
    {
        return ProcessRunner.execCommand(buildLogcatArgs(bufferType));
    }

    public static String findProcessPid(Context context) throws IOException
    {
        // The tokens ps, |grep, the package name (only when context is non-null), |awk and the awk
        // program go to exec as one argument array. The method returns the first output line, or
        // null when there is none.
        List<String> commandList = new ArrayList<>(Arrays.asList("ps", "|grep"));
        if (null != context)
        {
            commandList.add(context.getPackageName());
        }
        commandList.add("|awk");
        commandList.add("'{if(NR==1){print $2}}'");

        Process process = ProcessRunner.execCommand(commandList);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 128);
        try
        {
            return bufferedReader.readLine();
        }
        finally
        {
            ProcessRunner.destroyProcess(process);
            // Destroy and close both run even when readLine throws.
            bufferedReader.close();
        }
    }


    /**
     * Returns the first output line, or null on empty output. readLastLogLine treats null or empty
     * as no pid.
     */
    public static String findMeminfoPid(Context context) throws IOException
    {
        // dumpsys meminfo <package> |grep pid |awk '{print $5}'
        List<String> commandList = new ArrayList<>(Arrays.asList("dumpsys", "meminfo"));
        if (null != context)
        {
            commandList.add(context.getPackageName());
        }
        commandList.add("|grep");
        commandList.add("pid");
        commandList.add("|awk");
        commandList.add("'{print $5}'");

        Process process = ProcessRunner.execCommand(commandList);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 128);
        try
        {
            return bufferedReader.readLine();
        }
        finally
        {
            ProcessRunner.destroyProcess(process);
            bufferedReader.close();
        }
    }


    


}
