package com.example.sellshoes.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sellshoes.R;
import com.toocms.frame.config.Settings;
import com.toocms.frame.image.ImageLoader;

import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter{
	private Context context;
	private List<Map<String, String>> list_map;
	private ImageLoader imageLoader;

	public GridViewAdapter(Context context,List<Map<String, String>> list){
		this.context=context;
		this.list_map=list;
	}
	@Override
	public int getCount() {
		return list_map.size();
	}

	@Override
	public Map<String, String> getItem(int arg0) {
		return list_map.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		Map<String, String> map=getItem(arg0);
		View view=LayoutInflater.from(context).inflate(R.layout.item_classifyfgt_gridview1, arg2,false);
		ImageView classifyfgt_gridview1_img=(ImageView) view.findViewById(R.id.classifyfgt_gridview1_img);
		TextView classifyfgt_gridview1_tv_name=(TextView) view.findViewById(R.id.classifyfgt_gridview1_tv_name);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Settings.displayWidth/4, Settings.displayWidth/4);
		classifyfgt_gridview1_img.setLayoutParams(params);
		classifyfgt_gridview1_tv_name.setText(map.get("sub_name"));
		imageLoader=new ImageLoader(context);
		imageLoader.disPlay(classifyfgt_gridview1_img, map.get("sub_img"));
		return view;
	}

}
