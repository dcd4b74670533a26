package csl.game9h.com.widget.materialcalendarview;

/**
 * Changes the look of the days it chooses. Decorators are applied in the order they were added.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
