package biz.aldara.messenger.model;

import biz.aldara.messenger.api.model.VKApiPhoto;

import java.util.List;

/**
 * The stored copies of a photo by size letter, kept as Gson JSON in the photos table. o, p, q and r
 * are cut to a fixed aspect ratio; the others keep the photo's own.
 */
public class PhotoSizes {

    public static final int S = 1;
    public static final int M = 2;
    public static final int X = 3;
    public static final int O = 4;
    public static final int P = 5;
    public static final int Q = 6;
    public static final int R = 7;
    public static final int Y = 8;
    public static final int Z = 9;
    public static final int W = 10;

    /**
     * The sizes from smallest to largest width.
     */
    private static final int[] ASCENDING = {S, M, O, P, Q, R, X, Y, Z, W};

    private Size s;
    private Size m;
    private Size x;
    private Size y;
    private Size z;
    private Size w;
    private Size o;
    private Size p;
    private Size q;
    private Size r;

    /**
     * Sizes of a type without a letter here are left out.
     */
    public static PhotoSizes from(List<VKApiPhoto.Size> dtos) {
        PhotoSizes sizes = new PhotoSizes();
        for (VKApiPhoto.Size dto : dtos) {
            Size size = new Size(dto.url, dto.width, dto.height);
            switch (dto.type) {
                case "s": sizes.s = size; break;
                case "m": sizes.m = size; break;
                case "x": sizes.x = size; break;
                case "y": sizes.y = size; break;
                case "z": sizes.z = size; break;
                case "w": sizes.w = size; break;
                case "o": sizes.o = size; break;
                case "p": sizes.p = size; break;
                case "q": sizes.q = size; break;
                case "r": sizes.r = size; break;
            }
        }
        return sizes;
    }

    /**
     * The url of the size asked for, else of the next smaller one there is, else of the largest
     * there is; null when there is none. excludeNonAspectRatio leaves out o, p, q and r.
     */
    public String getUrl(int size, boolean excludeNonAspectRatio) {
        int start = 0;
        while (ASCENDING[start] != size) {
            start++;
        }

        for (int i = start; i >= 0; i--) {
            Size found = get(ASCENDING[i], excludeNonAspectRatio);
            if (found != null) {
                return found.url;
            }
        }

        for (int i = ASCENDING.length - 1; i > start; i--) {
            Size found = get(ASCENDING[i], excludeNonAspectRatio);
            if (found != null) {
                return found.url;
            }
        }

        return null;
    }

    private Size get(int size, boolean excludeNonAspectRatio) {
        switch (size) {
            case S: return s;
            case M: return m;
            case X: return x;
            case Y: return y;
            case Z: return z;
            case W: return w;
            case O: return excludeNonAspectRatio ? null : o;
            case P: return excludeNonAspectRatio ? null : p;
            case Q: return excludeNonAspectRatio ? null : q;
            case R: return excludeNonAspectRatio ? null : r;
        }
        return null;
    }

    public static class Size {

        private final String url;
        private final int w;
        private final int h;

        public Size(String url, int w, int h) {
            this.url = url;
            this.w = w;
            this.h = h;
        }
    }
}
