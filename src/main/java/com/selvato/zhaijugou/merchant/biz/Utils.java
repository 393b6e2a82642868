/*
 * Static helpers for reflective field copying, time parsing and bitmap work. compressBitmap chains
 * the bitmap helpers: it caps the target width at 720, decodes through
 * createScaleBitmapByWidthIfNeed, lowers JPEG quality until the bytes fit, then saves through
 * FileUtil and recycles the bitmap.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lannedor.common.util.FileUtil;
import com.lannedor.common.util.ReflectUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * Copies each field that ReflectUtil reports for the source's class into the target field with
	 * the same name; any field that cannot be read, found or set is skipped silently, and the same
	 * target is returned.
	 */
	public static Object fillObjectFromSuperClassObject(Object target, Object superClassObject){
		Field[] fields = ReflectUtil.getAllFieldsExcludeObject(superClassObject.getClass());
		if(null!=fields&&fields.length>0){
			for(Field f: fields){
				try{
					f.setAccessible(true);
					Field targetField = ReflectUtil.getField(target.getClass(), f.getName());
					targetField.setAccessible(true);
					targetField.set(target,f.get(superClassObject));
				} catch (Exception e){
				}
			}
		}
		return target;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds; empty or
	 * unparseable text gives 0.
	 */
	public static long getTime(String time){
		long t = 0;
		if(!TextUtils.isEmpty(time)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try{
				Date date = sdf.parse(time);
				t = date.getTime();
			} catch (ParseException e){
			}
		}
		return t;
	}
	
	/**
	 * 按照指定宽度创建bitmap
	 * @param filePath 文件路径
	 * @param width 指定宽度
	 * @return bitmap 为null时表示解析失败
	 */
	public static Bitmap createScaleBitmapByWidthIfNeed(String filePath, int width){
		Bitmap decodeBitmap = null;
		if(width<=0){
			decodeBitmap = BitmapFactory.decodeFile(filePath);
		} else {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, bitmapOptions);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Integer division picks the sample factor, e.g. outWidth 2000 and width 720 give 2
			// and a decode about 1000 pixels wide; a width larger than the image gives 0, which
			// the decoder treats as 1.
			options.inSampleSize = bitmapOptions.outWidth/width;
			decodeBitmap = BitmapFactory.decodeFile(filePath, options);
			if(null==decodeBitmap){
			}else if(bitmapOptions.outWidth>width){
				int samplewidth = width;
				// Height keeps the aspect ratio: a 2000x1500 source at width 720 becomes 720x540.
				int sampleHeight = bitmapOptions.outHeight*samplewidth/bitmapOptions.outWidth;
				Bitmap tmp = Bitmap.createScaledBitmap(decodeBitmap, samplewidth, sampleHeight, true);
				// createScaledBitmap can return the same instance when no scaling is needed, so
				// the source is recycled only when a new bitmap was made.
				if(tmp!=decodeBitmap){
					recycleBitmap(decodeBitmap);
				}
				decodeBitmap = tmp;
			}
		}
		return decodeBitmap;
	}
	
	/**
	 * 压缩图片至指定大小
	 * @param srcPath 源文件路径
	 * @param size 字节数
	 * @param dstPath 保存路径
	 * @return 压缩成功返回路径，失败null
	 */
	public static String compressBitmap(String srcPath, int size, String dstPath){
		BitmapFactory.Options bOpts = new BitmapFactory.Options();
		bOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, bOpts);
		
		int maxWidth = 720;
		int width = bOpts.outWidth;
		if(width > maxWidth) width = maxWidth;
		
		Bitmap bmp = createScaleBitmapByWidthIfNeed(srcPath, width);
		if(null==bmp){
			return null;
		} else {
			ByteArrayOutputStream baos = null;
			int quality = 100;
			try{
				baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				// Quality steps down by 10 from 100, so at most ten retries end at quality 0 even
				// if the output is still larger than size.
				while(baos.toByteArray().length>size&&quality>0){
					quality -= 10;
					baos.reset();
					bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				}
				FileUtil.saveFile(baos.toByteArray(), dstPath);
				recycleBitmap(bmp);
				return dstPath;
			} catch (Exception e){
				dstPath =  null;
			} finally {
				try{
					baos.close();
				} catch (Exception e){
				}
			}
		}
		return dstPath;
	}
	
	public static void recycleBitmap(Bitmap bmp){
		if(null!=bmp){
			if(!bmp.isRecycled()){
				bmp.recycle();
			}
		}
	}
	
	public static String saveBitmap(Bitmap bmp, String filepath){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		FileUtil.saveFile(baos.toByteArray(), filepath);
		recycleBitmap(bmp);
		return filepath;
	}
}
