package com.renbetix.sdk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.app.image.ImageLoadListener;

import java.io.EOFException;
import java.io.InputStream;

public class ByteStreamReader implements ImageLoadListener
{
  
	private BannerImages owner;

    ByteStreamReader(BannerImages container) {
   		this.owner = container;
   	}

    public ByteStreamReader() {
    }
	 
    public static void readFully(InputStream in, byte[] dst) {
		ByteStreamReader.readFully(in, dst, 0, dst.length);
	  }

	public static void readFully(InputStream in, byte[] dst, int offset) {
		ByteStreamReader.readFully(in, dst, offset, dst.length - offset);
	  }

	  public static void readFully(InputStream in, byte[] dst, int offset, int byteCount) {
		  // checked exceptions are passed on without being declared
		  try {
		    if (byteCount > dst.length - offset) {
		      throw new IllegalArgumentException("Buffer is too small");
		    }
		    while (byteCount > 0) {
		      int bytesRead = in.read(dst, offset, byteCount);
		      if (bytesRead < 0) {
		        throw new EOFException();
		      }
		      byteCount -= bytesRead;
		      offset += bytesRead;
		    }
		  } catch (Throwable t) {
		    throw rethrow(t);
		  }
	  }
	  
	  //Tries to read next 4 bytes from the stream as an int value
	  public static int readInt(InputStream is) {
		byte[] buffer = new byte[4];
		ByteStreamReader.readFully(is, buffer, 0, 4);
		int i = ByteStreamReader.bytesToIntLittleEndian(buffer, 0);
		return i;
	  }

	  //Tries to read next 4 bytes from the stream as an int value
	  //using buffer provided
	  public static int readIntInto(InputStream is, byte[] buffer) {
			ByteStreamReader.readFully(is, buffer, 0, 4);
		    int i = ByteStreamReader.bytesToIntLittleEndian(buffer, 0);
		    return i;
	  }
	  
	  //Converts first 4 bytes of buffer provided to integer value treating the buffer as
	  //LITTLE ENDIAN encoding
	  public static int bytesToInt(byte[] buffer) {
		  return ByteStreamReader.bytesToIntLittleEndian(buffer, 0);
	  }

	  //Converts first 4 bytes of buffer provided to integer value treating the buffer as
	  //LITTLE ENDIAN encoding
	  public static int bytesToIntLittleEndian(byte[] buffer, int offset) {
		  int val = 0;
		  val = val | (buffer[offset] & 0xFF);
		  val = val | ((buffer[offset+1] & 0xFF) << 8);
		  val = val | ((buffer[offset+2] & 0xFF) << 16);
		  val = val | ((buffer[offset+3] & 0xFF) << 24);
	        
		  return val;
	  }
	  
	  //BIG ENDIAN encoding
	  public static int bytesToIntBigEndian(byte[] buffer, int offset) {
		  int val = 0;
		  val = val | ((buffer[offset] & 0xFF) << 24);
		  val = val | ((buffer[offset+1] & 0xFF) << 16);
		  val = val | ((buffer[offset+2] & 0xFF) << 8);
		  val = val | (buffer[offset+3] & 0xFF);
	        
		  return val;
	  }
	  
	  //Tries to read next 8 bytes from the stream as an long value
	  private static long readLong(InputStream is) {
		byte[] buffer = new byte[8];
		ByteStreamReader.readFully(is, buffer, 0, 8);
		long i = ByteStreamReader.bytesToLongLittleEndian(buffer, 0);
		return i;
	   }
	  
	// Tries to read next 8 bytes from the stream as an long value
	  // using buffer provided
	  public static long readLongInto(InputStream is, byte[] buffer) {
			ByteStreamReader.readFully(is, buffer, 0, 8);
		    long l = ByteStreamReader.bytesToLongLittleEndian(buffer, 0);
		    return l;
	   }

	  // Converts first 8 bytes of buffer provided to long value
	  public static long bytesToLong(byte[] buffer) {
		  return ByteStreamReader.bytesToLongLittleEndian(buffer, 0);
	  }
	  
	  // Converts first 8 bytes of buffer provided to long value treating the buffer as
	  // LITTLE ENDIAN encoding
	  public static long bytesToLongLittleEndian(byte[] buffer, int offset) {
		  long l = 0;

		  l |= ((long) buffer[offset] & 0xFF);
		  l |= (((long) buffer[offset + 1] & 0xFF) << 8);
		  l |= (((long) buffer[offset + 2] & 0xFF) << 16);
		  l |= (((long) buffer[offset + 3] & 0xFF) << 24);
		  l |= (((long) buffer[offset + 4] & 0xFF) << 32);
		  l |= (((long) buffer[offset + 5] & 0xFF) << 40);
		  l |= (((long) buffer[offset + 6] & 0xFF) << 48);
		  l |= (((long) buffer[offset + 7] & 0xFF) << 56);
	       
		  return l;
	  }
	  
	  @Override
	    public final void onImageLoaded(Bitmap bitmap, Bundle parameters) {
	        this.owner.streamBitmap = bitmap;
	        this.owner.onBitmapLoaded(bitmap);
	    }

	  @SuppressWarnings("unchecked")
	  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		  throw (T) thrown;
	  }

}
