package com.rensatra.knatree.models.response;

/**
 * A picked image, by the local path of its compressed copy. The forward screen keeps a list of
 * these and reads nothing back.
 */
public class ImageModel {

    private String path;

    public ImageModel(String path) {
        this.path = path;
    }
}
