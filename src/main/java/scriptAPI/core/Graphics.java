package scriptAPI.core;

/**
 * The drawing of TextRenderer.
 */
public class Graphics extends TextRenderer {
}
