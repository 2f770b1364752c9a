package com.drasatia.schedule;

import com.drasatia.domain.schedule.Occurrence;
import com.drasatia.domain.schedule.Schedule;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Stand-in for the content engine's API: expands a schedule into one occurrence a day.
 */
public class OccurrenceHelper {

    public List<Occurrence> generateOccurrences(Schedule pSchedule) {
        List<Occurrence> occurrences = new ArrayList<Occurrence>();
        for (LocalDate date = pSchedule.getFirstDate(); !date.isAfter(pSchedule.getLastDate()); date = date.plusDays(1)) {
            occurrences.add(new Occurrence(date, pSchedule.getStartTime(), pSchedule.getEndTime(), pSchedule.getTimeZone()));
        }
        return occurrences;
    }
}
