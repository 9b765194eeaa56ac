package com.rensatra.knatree.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of CHATFILEUPLOAD: status "1" on success, and data.file_name is the name the file is
 * stored under in uploads/chat_images/.
 */
public class ChatFileUploadResponse extends BaseResponseModel {

    @SerializedName("data")
    @Expose
    private FileData data;

    public ChatFileUploadResponse() {
    }

    public FileData getData() {
        return data;
    }

    public static class FileData {

        @SerializedName("file_name")
        @Expose
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
