package com.rentevo.lib.checker;

import app.tasks.ConditionalContinuation;

import com.rentevo.lib.config.ConfigKeys;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class DeviceChecks {
   public static boolean canExec() {
      boolean result = false;

      try {
         Runtime.getRuntime().exec(ConditionalContinuation.transformString(""));
         result = true;
      } catch (Exception e) {
      }

      return result;
   }

   public static String decodeText(String text) {
      String result = null;

      try {
         result = ConditionalContinuation.convertString(ConditionalContinuation.convertString(text).replace("", "").replace("", "").replace("", "").replace("", ""));
      } catch (Exception e) {
      }

      return result;
   }

   private static boolean checkExternalFiles() {
      File[] files = buildFiles(ConfigKeys.encodedPaths);
      return ConditionalContinuation.hasExistingFile(files);
   }

   private static boolean anyFileExists(File... files) {
      boolean found = false;
      File[] array = files;
      int length = files.length;
      int index = 0;

      while(index < length) {
         File file = array[index];
         if (file != null && file.exists() && file.isFile()) {
            found = true;
            break;
         }

         ++index;
      }

      return found;
   }

   // All paths are absolute except the last one, which lies under external storage
   private static File[] buildFiles(char[][] encoded) {
      File[] files = new File[encoded.length];

      int index;
      for(index = 0; index < encoded.length - 1; ++index) {
         String path = ConditionalContinuation.decodeChars(encoded[index]);
         files[index] = new File(ConditionalContinuation.transformString(path));
      }

      String lastPath = ConditionalContinuation.decodeChars(encoded[encoded.length - 1]);
      files[encoded.length - 1] = new File(Environment.getExternalStorageDirectory() + ConditionalContinuation.transformString(lastPath));
      return files;
   }

   private static long getBuildTime(Context context) {
      long buildTime = 0L;

      try {
         PackageManager packageManager = context.getPackageManager();
         ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
         ZipFile zipFile = new ZipFile(info.sourceDir);
         String entryName = new String(ByteEncoder.encode(""));
         ZipEntry entry = zipFile.getEntry(entryName);
         long time = entry.getTime();
         buildTime = time + (long)TimeZone.getDefault().getOffset(time);
      } catch (Exception e) {
      }

      return buildTime;
   }

   public static byte[] transformBytes(byte[] input) {
      byte[] result = null;

      try {
         Class target = Class.forName(ConditionalContinuation.transformString(CheckerKeys.defaultKeyB).trim());
         Class[] parameterTypes = new Class[]{byte[].class};
         Method method = target.getMethod(ConditionalContinuation.transformString(CheckerKeys.defaultKeyA).trim(), parameterTypes);
         Object[] arguments = new Object[]{input};
         result = (byte[])method.invoke(target, arguments);
      } catch (Exception e) {
      }

      return result;
   }

   public static byte[] restoreBytes(byte[] input) {
      byte[] result = null;

      try {
         Class target = Class.forName(ConditionalContinuation.transformString(CheckerKeys.defaultKeyB).trim());
         Class[] parameterTypes = new Class[]{byte[].class};
         Method method = target.getMethod(ConditionalContinuation.transformString(CheckerKeys.defaultKeyC).trim(), parameterTypes);
         Object[] arguments = new Object[]{input};
         result = (byte[])method.invoke(target, arguments);
      } catch (Exception e) {
      }

      return result;
   }

   public static String decodeBytes(String text) {
      byte[] decoded = ConditionalContinuation.decryptBytes(text.getBytes());
      return new String(decoded);
   }

   public static String xorDecrypt(char[] input) {
      String result = null;
      if (input != null) {
         try {
            char[] key = ConfigKeys.xorKey;
            int length = input.length;
            int keyLength = key.length;
            char[] output = new char[length];

            for(int index = 0; index < length; ++index) {
               output[index] = (char)(input[index] ^ key[index % keyLength]);
            }

            result = new String(output);
         } catch (Exception e) {
         }
      }

      return result;
   }

   private static String decodeHidden(String text) {
      String result = null;

      try {
         result = ConditionalContinuation.decryptString(ConditionalContinuation.decryptString(text).replace("", "").replace("", "").replace("", "").replace("", ""));
      } catch (Exception e) {
      }

      return result;
   }

   public static String decodeRaw(String text) {
      byte[] bytes = text.getBytes();
      byte[] converted = ConditionalContinuation.convertBytes(bytes);
      return new String(converted);
   }

   public static String xorDecode(char[] input) {
      String result = null;
      if (input != null) {
         try {
            char[] key = CheckerKeys.maskKey;
            int length = input.length;
            int keyLength = key.length;
            char[] output = new char[length];

            for(int index = 0; index < length; ++index) {
               output[index] = (char)(input[index] ^ key[index % keyLength]);
            }

            result = new String(output);
         } catch (Exception e) {
         }
      }

      return result;
   }
}
