/*
 * Horizontal pager built on a scroll pane. Pages sit side by side in one row of an internal table,
 * each sized to the pane's width. When the user stops panning, dragging or flinging, the pane
 * snaps so a neighbouring page is centred. act detects the end of interaction and records the last
 * horizontal drag direction. scrollToPage uses that direction to decide whether to move back or
 * forward. The listener is told the index of the page being snapped to, while setCurrPage jumps
 * there without animation.
 */
package com.symenia.games.footballsoccerstar.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class PageScrollPane extends ScrollPane {

    /**
     * Stays true while any pan, drag or fling is seen, so the snap runs once, on the first frame
     * after all of them stop.
     */
    private boolean wasPanDragFling = false;
    private Table content;
    /**
     * Last non-zero horizontal input delta during a pan; positive means the pointer moved right,
     * which the snap treats as going back a page.
     */
    private int direction;
    private PageScrollPaneListener listener;

    public PageScrollPane(Actor widget, ScrollPaneStyle style, PageScrollPaneListener listener) {
        super(null, style);

        this.listener = listener;
        setup();
    }

    public PageScrollPane(Skin skin, PageScrollPaneListener listener) {
        super(null, skin);

        this.listener = listener;
        setup();
    }

    public PageScrollPane(Skin skin, String styleName, PageScrollPaneListener listener) {
        super(null, skin, styleName);

        this.listener = listener;
        setup();
    }

    public PageScrollPane(PageScrollPaneListener listener) {
        super(null);

        this.listener = listener;
        setup();
    }

    private void setup() {
        content = new Table();
        content.defaults().space(50f);

        // Zero fling time removes momentum, leaving the snap as the only motion after release.
        setFlingTime(0);

        super.setWidget(content);
    }

    public void addPages(Actor... pages) {
        for (Actor page : pages) {
            // Each page gets its own cell in a single row; the cell width is replaced by the pane
            // width on the next setWidth call.
            content.add(page).size(page.getWidth(), page.getHeight()).expandY().fillY();
        }
    }

    public void addPage(Actor page) {
        content.add(page).size(page.getWidth(), page.getHeight()).expandY().fillY();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
            wasPanDragFling = false;
            scrollToPage();
        } else if (isPanning() || isDragging() || isFlinging()) {
            wasPanDragFling = true;
        }

        if (isPanning() && Gdx.input.getDeltaX() != 0) {
            direction = Gdx.input.getDeltaX();
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);

        // Set width of all cells each time ScrollPane size changes
        if (content != null) {
            // content is null if this runs during the superclass constructor, before setup.
            // Otherwise every existing cell is made as wide as the pane, so one page fills the
            // viewport. Pages added later keep their own width until the next call.
            for (Cell<?> c : content.getCells()) {
                c.width(width);
            }

            content.invalidate();
        }
    }

    public void setPageSpacing(float pageSpacing) {
        if (content != null) {
            // Setting the defaults covers cells added later, and the loop updates every existing
            // cell.
            content.defaults().space(pageSpacing);

            for (Cell<?> c : content.getCells()) {
                c.space(pageSpacing);
            }

            content.invalidate();
        }
    }

    private void scrollToPage() {
        setSmoothScrolling(true);
        float width = getWidth();
        // Centre of the viewport in content coordinates.
        float scrollPos = getScrollX() + getWidth() * 0.5f;
        float maxX = getMaxX();

        // Past either end the pane is left where it is and only the edge index is reported. That
        // means a centre at or below 0, or beyond the last scroll position by half a viewport.
        if (scrollPos >= maxX + getWidth() * 0.5f || scrollPos <= 0) {
            if (listener != null) {
                if (scrollPos <= 0) listener.scrollToIndex(0);
                else if (scrollPos >= maxX) listener.scrollToIndex(content.getChildren().size - 1);
            }
            return;
        }

        // Find the closest page to the scroll position (if any)
        Array<Actor> pages = content.getChildren();

        int index = 0;
        float pageX = 0, pageWidth = 0, nextWidth, nextPos, prevWidth, prevPos;
        nextWidth = nextPos = prevWidth = prevPos = 0;

        if (pages.size > 0) {
            for (int i = 0; i < pages.size; i++) {
                Actor a = pages.get(i);
                pageX = a.getX();
                pageWidth = a.getWidth();

                if (i < pages.size - 1) {
                    Actor b = pages.get(i + 1);
                    nextPos = b.getX();
                    nextWidth = b.getWidth();
                }

                if (i > 0) {
                    Actor prev = pages.get(i - 1);
                    prevPos = prev.getX();
                    prevWidth = prev.getWidth();
                }

                // Check if scroll position is between curr and next
                if (scrollPos > pageX && scrollPos < nextPos) {
                    if (direction > 0 && i == 0) {
                        index = i;
                    } else if (direction > 0 && i > 0) {
                        index = i - 1;
                    } else {
                        index = i + 1;
                    }
                    break;
                }
                // Check if we're scrolling the last widget to the right
                else if (scrollPos > pageX && i == pages.size - 1 && direction > 0) {
                    index = i - 1;
                    break;
                }
            }

            // Centres the chosen page with scrollX = page x - (viewport - page width) / 2, clamped
            // to 0..maxX. A page at 1000, 600 wide, in an 800 viewport gives 900.
            if (direction > 0 && index > 0) {
                setScrollX(MathUtils.clamp(prevPos - (width - prevWidth) / 2, 0, maxX));
            } else if (direction > 0) {
                setScrollX(MathUtils.clamp(pageX - (width - pageWidth) / 2, 0, maxX));
            } else setScrollX(MathUtils.clamp(nextPos - (width - nextWidth) / 2, 0, maxX));

            if (listener != null) {
                listener.scrollToIndex(index);
            }
        }
    }

    public void setCurrPage(int pageIndex) {
        setSmoothScrolling(false);

        Array<Actor> pages = content.getChildren();
        // Scrolls to the page after pageIndex, centring with pageIndex's width, and reports
        // pageIndex + 1. pages.get throws if pageIndex + 1 is not a valid page index.
        float pageX = pages.get(pageIndex + 1).getX();
        setScrollX(MathUtils.clamp(pageX - (getWidth() - pages.get(pageIndex).getWidth()) / 2, 0, getMaxX()));

        if (listener != null) {
            listener.scrollToIndex(pageIndex + 1);
        }
    }

    /**
     * Receives the index of the page being snapped or jumped to.
     */
    public interface PageScrollPaneListener {
        void scrollToIndex(int index);
    }

}
