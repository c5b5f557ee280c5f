package graphics;

/**
 * A rectangle of a texture, given in pixels from its top left corner and kept as u/v.
 */
public class TextureRegion {
    final float u1, v1, u2, v2;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = (x + width) / texture.width;
        this.v2 = (y + height) / texture.height;
    }
}
