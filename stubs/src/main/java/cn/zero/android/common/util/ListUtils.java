// Stand-in for the zero common utility library: null-safe list size.
package cn.zero.android.common.util;

import java.util.List;

public class ListUtils {
    private ListUtils() {
    }

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
