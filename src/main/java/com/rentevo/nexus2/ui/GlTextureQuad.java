/*
 * Draws animation frames from Bitmaps on one textured quad with OpenGL ES 1.x. initTexture creates
 * a 128x128 texture once; drawFrame then copies the chosen frame into its top-left corner and
 * draws the quad from the vertex and texture-coordinate buffers. Call setFrames and setCenter,
 * then setQuad, which builds both buffers, before updateVertices or drawFrame. initTexture must
 * come before drawFrame.
 */
package com.rentevo.nexus2.ui;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GlTextureQuad
{

	private void releaseFrames()
	{
		// Drops only the references; the GL texture stays allocated.
		if (frames != null)
		{
			for (int i = 0; i < frames.length; i++)
			{
				frames[i] = null;
			}

			frames = null;
		}
		vertexBuffer = null;
	}

	private void setFrames(Bitmap bitmap[])
	{
		frames = bitmap;
		// The size comes from the first bitmap, so every frame is expected to share it. An empty
		// array throws.
		bitmapWidth = this.frames[0].getWidth();
		bitmapHeight = this.frames[0].getHeight();
	}

	private void setCenter(float originX, float originY)
	{
		// Halving turns an area size into an offset from its centre. setCenter(480,320) stores
		// -240 and 160, so setQuad(0,0,...) lands on the top-left of that area. Input y is
		// subtracted, so larger y values sit lower.
		this.originX = -originX / 2.0F;
		this.originY = originY / 2.0F;
	}

	private void setQuad(int drawX, int drawY, int width, int height, int reserved)
	{
		this.drawX = originX + drawX;
		this.drawY = originY - drawY;
		frameWidth = width;
		frameHeight = height;
		float quadX = this.drawX;
		float quadY = this.drawY;
		// Six vertices, in this order: top-left, bottom-left, bottom-right, top-left, top-right,
		// bottom-right.
		float quadVertices[] = (new float[] {
			quadX, quadY, 0.0F, quadX, quadY - frameHeight, 0.0F, quadX + frameWidth, quadY - frameHeight, 0.0F, quadX, quadY, 0.0F, quadX + frameWidth, quadY, 0.0F, quadX + frameWidth, 
			quadY - frameHeight, 0.0F
		});
		// UVs are fractions of the 128-pixel texture. A 64-wide frame gives u = 0.5, which covers
		// only the corner the frame is copied into.
		float u = (float)frameWidth / 128.0F;
		float v = (float)frameHeight / 128.0F;
		float quadUVs[] = (new float[] {
			0.0F, 0.0F, 0.0F, v, u, v, 0.0F, 0.0F, u, 0.0F, 
			u, v
		});
		vertexBuffer = null;
		texCoordBuffer = null;
		vertexBuffer = toFloatBuffer(quadVertices);
		texCoordBuffer = toFloatBuffer(quadUVs);
	}

	private void setQuadWithAlpha(int x, int y, int width, int height)
	{
		setQuad(x, y, width, height, 0);
	}

	private void setQuadDefault(int x, int y)
	{
		setQuad(x, y, bitmapWidth, bitmapHeight, 0);
	}

	private void updateVertices(int originX, int originY)
	{
		drawX = this.originX + originX;
		drawY = this.originY - originY;
		// Overwrites positions in place with absolute puts, keeping setQuad's layout and size.
		// setQuad must have run first so the buffer exists.
		vertexBuffer.put(0, drawX);
		vertexBuffer.put(1, drawY);
		vertexBuffer.put(2, 0.0F);
		vertexBuffer.put(3, drawX);
		vertexBuffer.put(4, drawY - frameHeight);
		vertexBuffer.put(5, 0.0F);
		vertexBuffer.put(6, drawX + frameWidth);
		vertexBuffer.put(7, drawY - frameHeight);
		vertexBuffer.put(8, 0.0F);
		vertexBuffer.put(9, drawX);
		vertexBuffer.put(10, drawY);
		vertexBuffer.put(11, 0.0F);
		vertexBuffer.put(12, drawX + frameWidth);
		vertexBuffer.put(13, drawY);
		vertexBuffer.put(14, 0.0F);
		vertexBuffer.put(15, drawX + frameWidth);
		vertexBuffer.put(16, drawY - frameHeight);
		vertexBuffer.put(17, 0.0F);
	}

	private void initTexture(GL10 gl)
	{
		int idBuf[] = new int[1];
		gl.glGenTextures(1, idBuf, 0);
		textureId = idBuf[0];
		gl.glBindTexture(3553, textureId);
		int pixels[] = new int[16384];
		for (int i = 0; i < pixels.length; i++)
		{
			// 0xffffff has a zero alpha byte, so the blank texture starts fully transparent.
			pixels[i] = 0xffffff;
		}

		Bitmap blankBitmap = Bitmap.createBitmap(pixels, 128, 128, android.graphics.Bitmap.Config.ARGB_8888);
		GLUtils.texImage2D(3553, 0, blankBitmap, 0);
		blankBitmap.recycle();
		gl.glBlendFunc(1, 771);
		gl.glTexParameterf(3553, 10241, 9728F);
		gl.glTexParameterf(3553, 10240, 9729F);
	}

	private void drawFrame(GL10 gl, int frameIndex)
	{
		if (frames != null)
		{
			gl.glEnable(3042);
			gl.glEnable(3553);
			gl.glEnableClientState(32888);
			gl.glBindTexture(3553, textureId);
			if (texCoordBuffer != null)
			{
				gl.glTexCoordPointer(2, 5126, 0, texCoordBuffer);
			}
			if (vertexBuffer != null)
			{
				gl.glVertexPointer(3, 5126, 0, vertexBuffer);
			}
			// Uploads the selected frame over the texture's corner on every draw; frameIndex must
			// be inside frames.
			GLUtils.texSubImage2D(3553, 0, 0, 0, frames[frameIndex]);
			gl.glDrawArrays(5, 0, 6);
			gl.glDisableClientState(32888);
			gl.glDisable(3553);
			gl.glDisable(3042);
		}
	}

	private static FloatBuffer toFloatBuffer(float arr[])
	{
		// GL reads direct memory in native byte order, at 4 bytes per float. Setting position 0
		// makes reading start at the first value.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(arr.length << 2);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = byteBuffer.asFloatBuffer();
		buffer.put(arr);
		buffer.position(0);
		return buffer;
	}

	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private int bufferId;
	private int textureId;
	private Bitmap frames[];
	private float originX;
	private float originY;
	private float drawX;
	private float drawY;
	private int frameWidth;
	private int frameHeight;
	private int bitmapWidth;
	private int bitmapHeight;
}
