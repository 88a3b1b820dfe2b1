/*
 * One album: its name, its images, a count, and a selected flag that selectOne sets.
 */
package com.norsalia.gm.client.main.selfview.picpick;

import java.util.List;

public class ImageBucket {

   public int count = 0;
   public String bucketName;
   public List<ImageItem> imageList;
   public boolean selected = false;
}
