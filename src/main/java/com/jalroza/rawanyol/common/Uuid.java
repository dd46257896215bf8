package com.jalroza.rawanyol.common;

import java.io.File;

/**
 * util.Uuid (which the assistant's users read through getUuid) plus the storage check that the
 * assistant's permission screen makes before trusting it.
 */
public class Uuid extends com.jalroza.rawanyol.util.Uuid {

    /**
     * True when the folder holding the uuid file is there and writable. On false, util.getError()
     * tells why, or stays NO_ERROR when only the write access is missing.
     */
    public static boolean canWrite(Util util) {
        File dir = util.checkDir();
        return util.getError() == Util.Error.NO_ERROR && dir.canWrite();
    }
}
