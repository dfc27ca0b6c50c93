/*
 * The saved form of a search result: only id, name and a type label, built from an AlbumData or a
 * RadioData.
 */
package cn.soltetro.speakerdmem.bean;

import java.io.Serializable;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioData;

/**
 * An album or radio station as the speaker keeps it: what identifies it and its type.
 */
public class CollectionBean implements Serializable {
    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_RADIO = "radio";

    public String id;
    public String name;
    public String type;

    public static CollectionBean convertAlbumData2CollectionBean(AlbumData album) {
        return of(album, TYPE_ALBUM);
    }

    public static CollectionBean convertRadio2CollectionBean(RadioData radio) {
        return of(radio, TYPE_RADIO);
    }

    /**
     * Copies only id and name. The type string comes from the calling converter, so it always
     * matches the data's class.
     */
    private static CollectionBean of(GeneralBaseData data, String type) {
        CollectionBean bean = new CollectionBean();
        bean.id = data.id;
        bean.name = data.name;
        bean.type = type;
        return bean;
    }
}
