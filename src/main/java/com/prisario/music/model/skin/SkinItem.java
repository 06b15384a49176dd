package com.prisario.music.model.skin;

import java.io.Serializable;

/**
 * One image skin: a picture in the app's assets (type 0, path relative to the assets) or a file
 * the user added (type 1, absolute path).
 */
public class SkinItem implements Serializable {
    public int type;
    public String path;

    /**
     * Equal by type and path; getSkinItem relies on this to find the saved item among the listed
     * ones.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SkinItem)) return false;
        SkinItem other = (SkinItem) o;
        return type == other.type && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return type * 31 + (path == null ? 0 : path.hashCode());
    }
}
