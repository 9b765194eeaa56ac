package com.rensatra.knatree.graphview.parenttree;

/**
 * Spacing and direction for {@link ParentAlgoritham}. All separations are in pixels.
 */
public class ParentWalkerConfiguration {

    /** The root at the top, each generation below its parents. */
    public static final int ORIENTATION_TOP_BOTTOM = 1;
    /** The root at the bottom, each generation above its parents. */
    public static final int ORIENTATION_BOTTOM_TOP = 2;

    private static final int DEFAULT_SIBLING_SEPARATION = 100;
    private static final int DEFAULT_LEVEL_SEPARATION = 100;
    private static final int DEFAULT_SUBTREE_SEPARATION = 100;
    private static final int DEFAULT_TYPE = 1;

    private final int siblingSeparation;
    private final int levelSeparation;
    private final int subtreeSeparation;
    private final int orientation;
    private final int type;

    private ParentWalkerConfiguration(Builder builder) {
        siblingSeparation = builder.siblingSeparation;
        levelSeparation = builder.levelSeparation;
        subtreeSeparation = builder.subtreeSeparation;
        orientation = builder.orientation;
        type = builder.type;
    }

    /** The least horizontal gap between two children of the same parent. */
    public int getSiblingSeparation() {
        return siblingSeparation;
    }

    /** The vertical gap between two rows (generations). */
    public int getLevelSeparation() {
        return levelSeparation;
    }

    /** The least horizontal gap between nodes of neighbouring subtrees below the siblings' row. */
    public int getSubtreeSeparation() {
        return subtreeSeparation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** Stored as given; the layout does not depend on it. */
    public int getType() {
        return type;
    }

    public static class Builder {

        private int siblingSeparation = DEFAULT_SIBLING_SEPARATION;
        private int levelSeparation = DEFAULT_LEVEL_SEPARATION;
        private int subtreeSeparation = DEFAULT_SUBTREE_SEPARATION;
        private int orientation = ORIENTATION_TOP_BOTTOM;
        private int type = DEFAULT_TYPE;

        public Builder() {
        }

        public Builder setSiblingSeparation(int siblingSeparation) {
            this.siblingSeparation = Math.max(0, siblingSeparation);
            return this;
        }

        public Builder setLevelSeparation(int levelSeparation) {
            this.levelSeparation = Math.max(0, levelSeparation);
            return this;
        }

        public Builder setSubtreeSeparation(int subtreeSeparation) {
            this.subtreeSeparation = Math.max(0, subtreeSeparation);
            return this;
        }

        /**
         * {@link #ORIENTATION_TOP_BOTTOM} (1) or {@link #ORIENTATION_BOTTOM_TOP} (2).
         */
        public Builder setOrientation(int orientation) {
            if (orientation != ORIENTATION_TOP_BOTTOM && orientation != ORIENTATION_BOTTOM_TOP) {
                throw new IllegalArgumentException("Unknown orientation " + orientation);
            }
            this.orientation = orientation;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public ParentWalkerConfiguration build() {
            return new ParentWalkerConfiguration(this);
        }
    }
}
