package com.arcsoft.closeli.cloudalbum;

import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rows the cloud and the local album show, grouped by day under group heads. */
public class AlbumInfoManager {
    private static final AlbumInfoManager INSTANCE = new AlbumInfoManager();
    private final Map<Boolean, List<AlbumInfo>> lists = new HashMap<>();

    public static AlbumInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void set(boolean isCloud, List<AlbumInfo> list) {
        lists.put(isCloud, new ArrayList<>(list));
    }

    /** The rows under their heads, or null before the album loaded them. */
    public synchronized List<AlbumInfo> get(boolean isCloud) {
        List<AlbumInfo> list = lists.get(isCloud);
        return list == null ? null : new ArrayList<>(list);
    }

    /** Removes the rows; answers the groups left with no row, whose heads go too. */
    public synchronized List<String> delete(boolean isCloud, List<AlbumInfo> deleted) {
        List<String> emptied = new ArrayList<>();
        List<AlbumInfo> list = lists.get(isCloud);
        if (list == null) {
            return emptied;
        }
        list.removeAll(deleted);
        for (AlbumInfo head : new ArrayList<>(list)) {
            if (!head.isGroupHead) {
                continue;
            }
            boolean hasRow = false;
            for (AlbumInfo row : list) {
                hasRow |= !row.isGroupHead && head.getGroup().equals(group(row));
            }
            if (!hasRow) {
                emptied.add(head.getGroup());
                list.remove(head);
            }
        }
        return emptied;
    }

    /** The rows (no heads) of one day, as the detail page pages through them. */
    public synchronized List<AlbumInfo> rowsOf(boolean isCloud, String group) {
        List<AlbumInfo> rows = new ArrayList<>();
        List<AlbumInfo> list = lists.get(isCloud);
        if (list != null) {
            for (AlbumInfo row : list) {
                if (!row.isGroupHead && group(row).equals(group)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** The day a row belongs to. */
    public static String group(AlbumInfo info) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(info.getTime());
    }

    /** Newest first, each day under its head (made by the caller's factory). */
    public static List<AlbumInfo> grouped(List<AlbumInfo> rows, java.util.function.Function<String, AlbumInfo> head) {
        List<AlbumInfo> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        List<AlbumInfo> out = new ArrayList<>();
        String last = null;
        for (AlbumInfo row : sorted) {
            String day = group(row);
            if (!day.equals(last)) {
                out.add(head.apply(day));
                last = day;
            }
            out.add(row);
        }
        return out;
    }
}
