// Stand-in for the zero common banner widget: supplies the banner's page views.
package cn.zero.android.common.view.banner;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BannerAdapter {
    public abstract View getView(LayoutInflater inflater, int position);

    public abstract int getCount();
}
