package com.rensatra.knatree.constants;

/**
 * FOURTH_COLUMN's value is spelled "forth_column"; that string, not the constant's name, is the
 * key.
 */
public class AppConstants {
    public static final String PARAM_OUT_MSG = "count";
    public static final String mainUrl = "http://api.chat-host.example/uploads/chat_images/";
    public static final String PARAM_IMAGE = "share_image";
    public static final String PARAM_MULTIPLE_IMAGE = "multiple_image";
    /**
     * Relative to external storage; DownloadTask builds the same folder from its own literal, and
     * the chat adapters look there for a downloaded PDF.
     */
    public static final String downloadDirectory = "/Gallery/GalleryImages";
    /** The manifest's FileProvider, through which a camera photo or a downloaded PDF is handed to another app. */
    public static final String FILE_PROVIDER = "com.rensatra.knatree.fileprovider";
    public static final String FIRST_COLUMN = "first_column";
    public static final String SECOND_COLUMN = "second_column";
    public static final String THIRD_COLUMN = "third_column";
    public static final String FOURTH_COLUMN = "forth_column";
}
