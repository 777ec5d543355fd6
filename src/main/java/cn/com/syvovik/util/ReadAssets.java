/*
 * Provides the app's SQLite database from a copy of a bundled asset. openDatabase opens the file
 * at filePath if it exists; otherwise it copies the asset there and calls itself once to open the
 * copy.
 */
package cn.com.syvovik.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ReadAssets {

	SQLiteDatabase database;
	
	/**
	 * openDatabase checks whether this file exists to decide between opening it and copying the
	 * asset first.
	 */
	String filePath = "data/data/cn.com.syvovik/databases/syvovik.db";
	
	String pathStr="data/data/cn.com.syvovik/databases";
	
	
	/**
	 * On first use, copies the bundled asset syvovik.db to filePath, then opens it. Returns null
	 * if the copy throws.
	 */
	public SQLiteDatabase openDatabase(Context context){
		 File dbFile=new File(filePath);
		 if(dbFile.exists()){
		        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		 }else{
		        //创建文件夹
		        File path=new File(pathStr);
		        // The result of mkdirs is ignored; it returns false when the directory already
		        // exists, and the copy then goes ahead as normal.
		        path.mkdirs();
		            try {
		                // 得到资源
		                AssetManager am = context.getAssets();
		                // 得到数据库的输入流
		                InputStream is=am.open("syvovik.db");
		                // 用输出流写到应用的数据库目录
		                FileOutputStream fos=new FileOutputStream(dbFile);
		                // 创建byte数组 用于1KB写一次
		                byte[] buffer=new byte[1024];
		                int count=0;
		                // read returns -1 at end of stream, which ends the loop. For example, a
		                // 2500-byte asset is written as 1024, 1024, then 452 bytes.
		                while((count=is.read(buffer))>0){
		                    fos.write(buffer,0,count);
		                }
		                    // 最后关闭就可以了
		                    fos.flush();
		                    fos.close();
		                    is.close();
		            } catch (Exception e) {
		                e.printStackTrace();
		                // 不留下复制了一半的文件，下次重新复制
		                dbFile.delete();
		                return null;
		            }
	            // After a successful copy the file exists, so this call takes the open branch and
	            // does not recurse further.
	            return this.openDatabase(context);
		    }

	}	
	
}
