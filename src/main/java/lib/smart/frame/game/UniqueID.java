/*
 * Creates random version 4 UUID strings with UUID.randomUUID, either in the standard 36-character
 * hyphenated form or, when removeDash is true, as the 32 hex digits alone.
 */
package lib.smart.frame.game;

import java.util.UUID;

/**
 * 固有IDユーティリティ
 *
 */
public class UniqueID
{

    /**
     * バージョン4のUUIDを取得
     *
     * @param removeDash ハイフン無し
     * @return UUIDのバージョン4
     */
    public static String getUUIDVersion4(boolean removeDash)
    {
        final String org = UUID.randomUUID().toString();
        String uuid = org.replaceAll("-", "");

        // ハイフン付き
        if(!removeDash)
        {
            uuid = org;
        }

        return uuid;
    }
}
