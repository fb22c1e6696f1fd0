/*
 * Packs glyphs row by row into square ARGB pages 2048 pixels on a side. It starts a new row when a
 * glyph would cross the right edge and a new page when it would cross the bottom, and it records
 * each glyph's place as a char line. After every glyph is placed, it writes the info and common
 * headers, saves each page as a numbered PNG with its page line, then appends the char count and
 * the collected char lines.
 */
package app.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Build step, run by Maven before the tests: renders every printable ASCII character and every Hangul syllable of a
 * TrueType font, white on transparent, into korean_font.fnt (AngelCode BMFont text format, as BitmapFont reads it) and
 * its PNG pages. Arguments: the TTF's path and the folder to write into.
 */
public class FontBuilder {

    /**
     * Font size in points, page side in pixels, and the empty gap kept around each glyph.
     */
    static final int SIZE = 24, PAGE = 2048, SPACING = 1;

    public static void main(String[] args) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(args[0])).deriveFont((float) SIZE);
        File out = new File(args[1]);
        FontRenderContext context = new FontRenderContext(null, true, false);
        LineMetrics metrics = font.getLineMetrics("가", context);
        // Baseline and line height come from the metrics of one Hangul syllable, rounded up to
        // whole pixels.
        int base = (int) Math.ceil(metrics.getAscent());
        int lineHeight = (int) Math.ceil(metrics.getAscent() + metrics.getDescent() + metrics.getLeading());

        List<BufferedImage> pages = new ArrayList<>();
        StringBuilder chars = new StringBuilder();
        Graphics2D graphics = null;
        int x = SPACING, y = SPACING, rowHeight = 0, count = 0;
        // Walks from 32 through 126, then jumps to 0xAC00 and continues to 0xD7A3. That is 95 plus
        // 11172, so 11267 chars in all.
        for (int c = 32; c <= 0xD7A3; c = c == 126 ? 0xAC00 : c + 1) {
            GlyphVector glyph = font.createGlyphVector(context, Character.toString(c));
            Rectangle bounds = glyph.getPixelBounds(context, 0, 0);
            // Wraps when the glyph plus its gap would pass the right edge. At x=2040, a glyph 10
            // pixels wide needs 2051, which is more than 2048.
            if (x + bounds.width + SPACING > PAGE) {
                x = SPACING;
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            // Also opens the first page. The row wrap above runs first, so a wrapped row that no
            // longer fits starts a fresh page.
            if (graphics == null || y + bounds.height + SPACING > PAGE) {
                BufferedImage page = new BufferedImage(PAGE, PAGE, BufferedImage.TYPE_INT_ARGB);
                pages.add(page);
                graphics = page.createGraphics();
                graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                graphics.setColor(Color.WHITE);
                x = SPACING;
                y = SPACING;
                rowHeight = 0;
            }
            // Shifting by the pixel bounds puts the glyph's top-left inked pixel exactly at (x,
            // y).
            graphics.drawGlyphVector(glyph, x - bounds.x, y - bounds.y);
            // yoffset is the glyph top's distance below the line top: a base of 22 with bounds.y
            // of -18 gives 4. The page field is the index of the page just drawn on.
            chars.append(String.format("char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d page=%d chnl=15%n",
                    c, x, y, bounds.width, bounds.height, bounds.x, base + bounds.y,
                    Math.round(glyph.getGlyphMetrics(0).getAdvance()), pages.size() - 1));
            // Glyphs without pixels, such as the space, have zero width, so only the gap advances
            // x.
            x += bounds.width + SPACING;
            rowHeight = Math.max(rowHeight, bounds.height);
            count++;
        }

        try (PrintWriter fnt = new PrintWriter(new File(out, "korean_font.fnt"), StandardCharsets.UTF_8)) {
            fnt.printf("info face=\"%s\" size=%d bold=0 italic=0 charset=\"\" unicode=1 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=%d,%d%n",
                    font.getFontName(), SIZE, SPACING, SPACING);
            fnt.printf("common lineHeight=%d base=%d scaleW=%d scaleH=%d pages=%d packed=0%n", lineHeight, base, PAGE, PAGE, pages.size());
            for (int i = 0; i < pages.size(); i++) {
                ImageIO.write(pages.get(i), "png", new File(out, "korean_font_" + i + ".png"));
                fnt.printf("page id=%d file=\"korean_font_%d.png\"%n", i, i);
            }
            // The count equals the number of char lines gathered in chars.
            fnt.printf("chars count=%d%n", count);
            fnt.print(chars);
        }
    }
}
