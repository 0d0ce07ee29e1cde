/*
 * Stand-in data for the short-drama content SDK: the small catalogue the stand-in serves.
 * Each row: id | title | episodes | status (1 = still running).
 */
package com.bytedance.sdk.dp;

import java.util.ArrayList;
import java.util.List;

final class DramaCatalog {
    private static final String[] ROWS = {
            "1001|春日来信|30|0",
            "1002|山海归途|45|1",
            "1003|灯下旧事|24|0",
            "1004|北城往事|60|1",
            "1005|雨夜来客|36|0",
            "1006|小镇医生|40|0",
            "1007|星河入梦|50|1",
            "1008|长街尽头|28|0",
            "1009|逆风少年|32|1",
            "1010|晚风如约|20|0",
            "1011|云上人家|42|0",
            "1012|归来仍是|35|1",
            "1013|渡口之约|26|0",
            "1014|海边小店|38|0",
    };

    private DramaCatalog() {
    }

    static List<DPDrama> all() {
        List<DPDrama> list = new ArrayList<>();
        for (String row : ROWS) {
            String[] f = row.split("\\|");
            DPDrama d = new DPDrama();
            d.id = Long.parseLong(f[0]);
            d.title = f[1];
            d.total = Integer.parseInt(f[2]);
            d.status = Integer.parseInt(f[3]);
            // Cover images are left empty here, whereas dramas from the SDK carry a cover image
            // address.
            d.coverImage = "";
            d.current = 1;
            list.add(d);
        }
        return list;
    }
}
