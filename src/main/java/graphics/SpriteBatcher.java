package graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import engine.Game;

/**
 * Collects textured rectangles from one texture and draws them with a single glDrawElements call.
 * Each sprite is four vertices of x, y, u, v and two triangles.
 */
public class SpriteBatcher {
    final Game game;
    final float[] vertices;
    final FloatBuffer vertexBuffer;
    final ShortBuffer indexBuffer;
    int vertexCount;
    int spriteCount;

    public SpriteBatcher(Game game, int maxSprites) {
        this.game = game;
        vertices = new float[maxSprites * 4 * 4];
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < maxSprites; i++) {
            short first = (short) (i * 4);
            indexBuffer.put(first).put((short) (first + 1)).put((short) (first + 2))
                    .put((short) (first + 2)).put((short) (first + 3)).put(first);
        }
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        vertexCount = 0;
        spriteCount = 0;
    }

    /**
     * Adds a rectangle centred on (centerX, centerY). A negative width mirrors the region.
     */
    public void drawSprite(float centerX, float centerY, float width, float height, TextureRegion region) {
        float left = centerX - width / 2;
        float right = centerX + width / 2;
        float bottom = centerY - height / 2;
        float top = centerY + height / 2;
        // v grows downwards in the image, so the bottom of the sprite takes v2.
        addVertex(left, bottom, region.u1, region.v2);
        addVertex(right, bottom, region.u2, region.v2);
        addVertex(right, top, region.u2, region.v1);
        addVertex(left, top, region.u1, region.v1);
        spriteCount++;
    }

    private void addVertex(float x, float y, float u, float v) {
        vertices[vertexCount++] = x;
        vertices[vertexCount++] = y;
        vertices[vertexCount++] = u;
        vertices[vertexCount++] = v;
    }

    /**
     * Draws every sprite added since beginBatch with the texture bound there.
     */
    public void endBatch() {
        GL10 gl = game.getGL10();
        vertexBuffer.clear();
        vertexBuffer.put(vertices, 0, vertexCount);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        vertexBuffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 4 * 4, vertexBuffer);
        vertexBuffer.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 4, vertexBuffer);
        indexBuffer.position(0);
        gl.glDrawElements(GL10.GL_TRIANGLES, spriteCount * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
