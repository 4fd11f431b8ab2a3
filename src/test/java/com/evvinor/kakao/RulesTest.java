/*
 * Calls Common's date, time and sorting helpers and ReverseLineInputStream directly. Each gets
 * fixed inputs and is checked for its exact result, including the edge cases of noon, midnight,
 * null, an empty map and an empty file.
 */
package com.evvinor.kakao;

import static org.junit.Assert.*;

import com.evvinor.kakao.Util.Common;
import com.evvinor.kakao.Util.ReverseLineInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the analysis rests on: day comparison, message times, ordering, reading backwards. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void daysCompareInEitherFormByDateNotByText() {
        // One side may be "yyyy-MM-dd" and the other Korean. The same day in both forms is neither
        // before nor after.
        assertTrue(Common.isDateBefore("2020-03-04", "2020년 3월 5일"));
        assertFalse(Common.isDateBefore("2020년 3월 5일", "2020-03-05"));
        assertFalse(Common.isDateAfter("2020년 3월 5일", "2020-03-05"));
        // "2020년 12월" sorts before "2020년 3월" as text.
        assertTrue(Common.isDateAfter("2020년 12월 1일", "2020년 3월 5일"));
        assertFalse(Common.isDateBefore("2020년 12월 1일", "2020-03-05"));
        // An empty date does not count as before 2020-03-05.
        assertFalse(Common.isDateBefore("", "2020-03-05"));
    }

    @Test
    public void messageTimesReadKoreanNoonAndMidnightAndUnreadableTextIsZero() {
        // Subtracting 9:05 from the 오전 9:05 time gives midnight of that day, the base for the
        // cases below. 오후 12:10 is 12:10, not 24:10, and 오전 12:30 is 0:30.
        long day = Common.getTimeMillis("2020년 3월 4일 오전 9:05") - (9 * 60 + 5) * 60000L;
        assertEquals(day + (12 * 60 + 10) * 60000L, Common.getTimeMillis("2020년 3월 4일 오후 12:10"));
        assertEquals(day + 30 * 60000L, Common.getTimeMillis("2020년 3월 4일 오전 12:30"));
        assertEquals(day + (23 * 60 + 55) * 60000L, Common.getTimeMillis("2020년 3월 4일 오후 11:55"));
        // Both null and text whose date part is unreadable give 0 instead of throwing.
        assertEquals(0, Common.getTimeMillis(null));
        assertEquals(0, Common.getTimeMillis("null 오전 9:05"));
    }

    @Test
    public void keysAreOrderedByTheirValuesHighestFirst() {
        Map<String, Long> words = new HashMap<>();
        words.put("밥", 2L);
        words.put("안녕", 10L);
        words.put("줄", 1L);
        // Only the keys come back, in descending order of value; Long and Integer values both
        // work.
        assertEquals(List.of("안녕", "밥", "줄"), Common.sortByValue(words, Common.ORDERBY_DESC));
        Map<String, Integer> days = new HashMap<>();
        days.put("2020년 3월 4일", 4);
        days.put("2020년 3월 5일", 9);
        assertEquals(List.of("2020년 3월 5일", "2020년 3월 4일"), Common.sortByValue(days, Common.ORDERBY_DESC));
        // A null map gives an empty list.
        assertTrue(Common.sortByValue(null, Common.ORDERBY_DESC).isEmpty());
    }

    private static List<String> backwards(String content) throws Exception {
        // The temp file holds exact UTF-8 bytes and the stream is decoded as UTF-8 too. Multibyte
        // Korean characters must therefore stay whole when read backwards.
        File file = File.createTempFile("chat", ".txt");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new ReverseLineInputStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Test
    public void linesReadBackwardsWholeWithOrWithoutAFinalLineBreak() throws Exception {
        // "\r\n" ends a line like "\n" does, with no "\r" left over. The blank line is kept, and a
        // final "\n" adds no empty first line.
        assertEquals(List.of("셋째 줄", "", "둘째", "첫째"), backwards("첫째\r\n둘째\n\n셋째 줄\n"));
        // Without a final line break, the last line still comes first and whole.
        assertEquals(List.of("끝", "처음"), backwards("처음\n끝"));
        assertEquals(List.of(), backwards(""));
    }
}
