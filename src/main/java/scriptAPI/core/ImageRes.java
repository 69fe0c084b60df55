package scriptAPI.core;

/**
 * The images of ImageRenderer.
 */
public class ImageRes extends ImageRenderer {
}
