package app.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.rentevo.lib.checker.ByteEncoder;
import com.rentevo.lib.checker.TimeSyncUrls;
import com.rentevo.lib.config.ConfigKeys;

import java.io.File;
import java.lang.reflect.Method;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Continuation that conditionally chains tasks based on a condition callable.
 *
 * <p>Executes the chain holder or completes immediately depending on condition result.
 */
public class ConditionalContinuation implements Continuation<Object, Task<Void>> {
    private Task task;
    private Callable<Boolean> callable;
    private Continuation<Object, Task<Void>> continuation;
    private Executor executor;
    private ContinuationHolder chainHolder;

    public ConditionalContinuation() {}

    ConditionalContinuation(Task<Object> task,
                                   Callable<Boolean> callable,
                                   Continuation<Object, Task<Void>> continuation,
                                   Executor executor,
                                   ContinuationHolder chainHolder) {
        this.callable = callable;
        this.continuation = continuation;
        this.executor = executor;
        this.chainHolder = chainHolder;
    }

    @Override
    public Task<Void> then(Task<Object> ignored) throws Exception {
        // if condition is met, continue "chain" - otherwise, return right away
        return callable.call()
                ? Task.forResult((Object) null)
                .onSuccessTask(continuation, executor)
                .onSuccessTask((Continuation<Void, Task<Void>>) chainHolder.value, executor)
                : Task.forResult((Object) null);
    }

    private Task<Void> runIfConditionMet() throws Exception {
        return callable.call()
                ? Task.forResult((Object) null)
                .onSuccessTask(continuation, executor)
                .onSuccessTask((Continuation<Void, Task<Void>>) chainHolder.value, executor)
                : Task.forResult((Object) null);
    }

    public static boolean isRooted() {
        boolean found = false;
        try {
            Runtime.getRuntime().exec(decodeString(""));

            found = true;
        } catch (Exception ignore) { }

        return found;
    }

    public static String decodeString(String data) {
        String decode = null;
        try {
            decode = transformString(transformString(data).replace("", "").replace("", "").replace("", "").replace("", ""));
        } catch (Exception ignore) {
        }

        return decode;
    }

    private static boolean hasSuspiciousFiles() {
        File[] fp = new File[ConfigKeys.encodedPaths.length];

        int i = 0;

        for (; i < ConfigKeys.encodedPaths.length - 1; i++) {
            fp[i] = new File( decodeString(xorDecodeAlt(ConfigKeys.encodedPaths[i])));
        }

        // the last entry is relative to external storage
        fp[i] = new File(Environment.getExternalStorageDirectory() + decodeString(xorDecodeAlt(ConfigKeys.encodedPaths[i])));
        return anyFileExists(fp);
    }

    public static boolean anyFileExists(File... files) {
        boolean r = false;

        for (File f : files) {
            if (f != null && f.exists() && f.isFile()) {
                r = true;
                break;
            }
        }

        return r;
    }

    public static File[] buildFiles(char[][] chcrs) {
        File[] fp = new File[chcrs.length];

        int i = 0;

        for (; i < chcrs.length - 1; i++) {

            fp[i] = new File(decodeString(xorDecodeAlt(chcrs[i])));
        }

        // the last entry is relative to external storage
        fp[i] = new File(Environment.getExternalStorageDirectory() + decodeString(xorDecodeAlt(chcrs[i])));
        return fp;
    }

    private static long getApkTimestamp(Context context) {
        long currentTimestamp = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zipFile = new ZipFile(appInfo.sourceDir);
            ZipEntry zipEntry = zipFile.getEntry(new String(ByteEncoder.decode("")));
            long time = zipEntry.getTime();

            TimeZone zone = TimeZone.getDefault();
            currentTimestamp = time + zone.getOffset(time);
        } catch (Exception ignore) {

        }

        return currentTimestamp;
    }


    public static byte[] decryptBytes(byte[] bytes) {
        byte[] ret = null;
        try {
            Class cls = Class.forName(decodeChars(TimeSyncUrls.defaultKeyB).trim());

            Class[] parameterTypes = new Class[]{byte[].class};
            Method varModel = cls.getMethod(decodeChars(TimeSyncUrls.defaultKeyA).trim(), parameterTypes);

            ret = (byte[]) varModel.invoke(cls, bytes);
        } catch (Exception e) {

        }

        return ret;
    }


    public static byte[] transformBytes(byte[] bytes) {
        byte[] ret = null;
        try {
            Class cls = Class.forName(decodeChars(TimeSyncUrls.defaultKeyB).trim());

            Class[] parameterTypes = new Class[]{byte[].class};
            Method varModel = cls.getMethod(decodeChars(TimeSyncUrls.defaultKeyC).trim(), parameterTypes);

            ret = (byte[]) varModel.invoke(cls, bytes);
        } catch (Exception ignore) {

        }

        return ret;
    }


    public static String decryptString(String base64Str) {
        byte[] decrypt = decryptBytes(base64Str.getBytes());
        return new String(decrypt);
    }

    /** XORs the input with the key, repeating the key as needed. */
    public static String decodeChars(char[] enc) {
        String ret = null;

        if (enc != null) {
            try {
                char[] key = ConfigKeys.xorKey;

                int sz = enc.length;
                int szKey = key.length;

                char[] dnc = new char[sz];

                for (int idx = 0; idx < sz; idx++)
                    dnc[idx] = (char) (enc[idx] ^ key[(idx % szKey)]);

                ret = new String(dnc);

            } catch (Exception ignore) {
            }
        }

        return ret;
    }

    private static String decodeNested(String base64Str) {
        String ret = null;

        try {

            String decrypt = decryptString(base64Str);

            ret = decryptString(decrypt.replace("", "").replace("", "").replace("", "").replace("", ""));

        } catch (Exception e) {

        }

        return ret;
    }

    public static String transformString(String base64Str) {
        byte[] transform = transformBytes(base64Str.getBytes());
        return new String(transform);
    }

    /** XORs the input with the alternate key, repeating the key as needed. */
    public static String xorDecodeAlt(char[] enc) {
        String ret = null;

        if (enc != null) {

            try {
                char[] key = TimeSyncUrls.defaultBytes;

                int sz = enc.length;
                int szKey = key.length;

                char[] dnc = new char[sz];

                for (int idx = 0; idx < sz; idx++)
                    dnc[idx] = (char) (enc[idx] ^ key[(idx % szKey)]);

                ret = new String(dnc);

            } catch (Exception ignore) {

            }
        }

        return ret;
    }
}
