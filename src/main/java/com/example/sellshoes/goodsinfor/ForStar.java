/*
 * Rebuilds a row of exactly five star images inside the given layout: the first num are filled and
 * the rest empty. For example, num 3 gives three full and two empty stars, any num of 0 or less
 * gives five empty stars, and 5 or more gives five full stars.
 */
package com.example.sellshoes.goodsinfor;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.sellshoes.R;

public class ForStar {
	public static void forstar(Context context,LinearLayout lineartlayout,int num){
		// Old stars are removed first, so calling again on a recycled row still leaves five
		// images, not ten.
		lineartlayout.removeAllViews();
		for (int i = 0; i < 5; i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each star gets 3 px on the left and right, about 6 px
            // between neighbours.
            layoutParams.setMargins(3, 0, 3, 0);
            /**
             * 创建ImageView  
             */
            ImageView img = new ImageView(context);
            img.setLayoutParams(layoutParams);
            
            if(i < num){
            	img.setImageResource(R.drawable.star_fulles);
            }else{
            	img.setImageResource(R.drawable.star_emptyes);
            }
            
            /**
             * 将这些ImageView添加到LinearLayout中  
             */
            lineartlayout.addView(img);
		}
	}
}
