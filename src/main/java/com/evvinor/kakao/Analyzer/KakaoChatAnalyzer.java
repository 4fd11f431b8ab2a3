/*
 * Parses an exported chat log text file on a background thread and keeps every result in one
 * shared instance, which the getters below read. Two entry points handle two log layouts. In one,
 * each message line starts with its full date and time. In the other, dashed separator lines set
 * the date and each message starts with a bracketed name and time. Each run clears the per-run
 * maps, folds every in-range message into hourly, per-user, per-period and reply-timing tallies,
 * then builds word-frequency maps and notifies up to two listeners. The getters return the last
 * run's state, so they should be read after onComplete.
 */
package com.evvinor.kakao.Analyzer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import com.evvinor.kakao.Data.OpenRecentData;
import com.evvinor.kakao.Listener.AnalyzerEventListener;
import com.evvinor.kakao.Util.Common;
import com.evvinor.kakao.Util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every result lives in instance fields that a run overwrites. Callers share state through
 * getInstance, and a second run started before the first finishes writes into the same maps.
 */
public class KakaoChatAnalyzer {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static KakaoChatAnalyzer instance = null;

    private static final String TAG = "KakaoChatAnalyzer";

    /**
     * Joins continuation lines of a multi-line message, and separates sender names in the talk
     * buffer, which is later split on the same string to count messages per sender.
     */
    public static final String DELIMITER = "\n";

    /**
     * Holds the second line of the file as read. Inside analyzeKakaoChat, a local variable with
     * the same name shadows it while dates are compared.
     */
    private String strDate;    //날짜정보
    private String chatTitle;  //채팅방 이름
    /**
     * Cleared at the start of a run, then replaced by a new map from analyzeFrequentWordCount
     * after all lines are read. A reference taken before that point keeps the old map.
     */
    private Map<String, Long> mapKeyword = new HashMap<String, Long>();    //키워드 맵(전체 채팅방에 대한 단어 빈도수)
    /**
     * Messages per sender. Each message appends its sender name once to the talk buffer, so
     * counting those names gives the per-user message count.
     */
    private Map<String, Long> mapChatCount = new HashMap<String, Long>();    //채팅횟수 맵
    /**
     * Recreated and zero-filled on each run. Index is the hour from 0 to 23 after converting the
     * 오전/오후 12-hour time.
     */
    private Integer[] arrChatTime = new Integer[24];   //시간대별 채팅횟수 (0~23시)

    /**
     * Only stored in yyyy-MM-dd form for the getters. Filtering compares against the caller's
     * original Korean-format strings instead.
     */
    private String strStartDate;   //날짜계산용(시작일)
    private String strEndDate;     //날짜계산용(종료일)

    /**
     * Built by setEnd from the elapsed milliseconds, so it is a Date whose epoch value equals the
     * run duration.
     */
    private Date executionTime;   //실행시간(Date type)
    private long startTime;   //시작시간
    private long duration;   //실행시간

    /**
     * Two independent listener slots. Each is notified separately, and either may be null.
     */
    private AnalyzerEventListener mEventListener;
    private AnalyzerEventListener mEventListener2;

    /**
     * The start map gets a user's first message time. The end map is written only from the second
     * message on, so a user with a single message has no end entry.
     */
    private Map<String, String> mapUserStartDate = new HashMap<String, String>();
    private Map<String, String> mapUserEndDate = new HashMap<String, String>();

    /**
     * These five maps are filled only while isOnetoone holds, and are keyed by sender name.
     */
    private Map<String, Integer> mapTalkFirstCount = new HashMap<String, Integer>();   //1:1대화 사용자별 첫 대화 시작횟수
    private Map<String, Integer> mapReplyFirstCount = new HashMap<String, Integer>();  //1:1대화 사용자별 첫 답변 횟수
    /**
     * Sums of waiting time in milliseconds. The average getters divide these by the matching count
     * maps.
     */
    private Map<String, Long> mapReplyFirstDuration = new HashMap<String, Long>();  //1:1대화 사용자별 첫 답변대기 시간
    private Map<String, Integer> mapReplyCount = new HashMap<String, Integer>();   //1:1대화 사용자별 답변 횟수
    private Map<String, Long> mapReplyDuration = new HashMap<String, Long>();  //1:1대화 사용자별 답변대기 시간

    /**
     * Per-user lists are capped at 1000 entries by dropping the oldest, so only each user's most
     * recent messages remain.
     */
    private Map<String, List<Pair<String, String>>> mapUserChatList = new HashMap<String, List<Pair<String, String>>>(); //사용자별 대화내역 <UserName, [Date:Time, Message]>
    /**
     * Keys are built from the raw date tokens, e.g. "2015년" for years, "2015년 10월" for months and
     * "2015년 10월 7일" for days.
     */
    private Map<String, Map<String, Integer>> mapUserChatCount_Year = new HashMap<String, Map<String, Integer>>();  //사용자별 년도 대화회수 <Year, <User, Count>>
    private Map<String, Map<String, Integer>> mapUserChatCount_Month = new HashMap<String, Map<String, Integer>>();  //사용자별 월별 대화회수 <yyyy MM, <User, Count>>
    private Map<String, Map<String, Integer>> mapUserChatCount_Day = new HashMap<String, Map<String, Integer>>();   //사용자별 날짜별 대화회수 <yyyy MM dd, <User, Count>>
    /**
     * Users are added in order of first message. Each position also indexes listKeywordForUser
     * and, after a run, listMapKeywordForUser.
     */
    private ArrayList<String> listUser = new ArrayList<String>();   //사용자 이름(닉네임) 목록
    private ArrayList<StringBuilder> listKeywordForUser = new ArrayList<StringBuilder>();  //사용자별 키워드 단어 목록 (index는 listUser와 매칭)

    /**
     * Filled only after the line loop ends, one map per entry of listUser at the same index.
     */
    private ArrayList<Map<String, Long>> listMapKeywordForUser = new ArrayList<Map<String, Long>>();  //사용자별 키워드 빈도 맵 (index는 listUser와 매칭)

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized KakaoChatAnalyzer getInstance()
    {
        if( instance == null )
        {
            instance = new KakaoChatAnalyzer();
        }

        return instance;
    }

    /**
     * Returns at once, without notifying anyone, if read storage permission is missing. Otherwise
     * it calls onStart and hands parsing to AsyncTask.execute, so it returns before parsing
     * finishes. Errors inside the task go to onError rather than to the caller, despite the throws
     * clause.
     */
    public void analyzeKakaoChat(Context context, String filePath, String startDate, String endDate) throws Exception {

        // The permission check comes before onStart, so a refused run leaves listeners with no
        // start or end event.
        if(!Common.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) return;
        if(mEventListener!=null) mEventListener.onStart(100);
        if(mEventListener2!=null) mEventListener2.onStart(100);

        // AsyncTask.execute runs the Runnable on AsyncTask's shared serial executor, off the
        // calling thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                try {

                    // setStart and setEnd bracket the whole task, including file opening and date
                    // parsing.
                    setStart();  //타이머 시작

                    //yyyy년 MM월 dd일 ▶▶▶ yyyy-MM-dd
                    final SimpleDateFormat koreanDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA );

                    // A start or end date not in "yyyy년 MM월 dd일" form throws ParseException. That
                    // exception is caught below and reported through onError before any result
                    // field is cleared.
                    Date d1 = koreanDateFormat.parse(startDate);
                    strStartDate = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA).format(d1);

                    Date d2 = koreanDateFormat.parse(endDate);
                    strEndDate = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA).format(d2);

                    // A missing file throws FileNotFoundException here and follows the same
                    // onError path.
                    File inputFile = new File(filePath);
                    FileReader filereader = new FileReader(inputFile);
                    bufferedReader = new BufferedReader(filereader);


                    //////////////////////////
                    //1.카카오톡 파일 정보
                    //////////////////////////
                    // The first two lines are taken as title and saved date without any check. A
                    // shorter file leaves them null.
                    chatTitle = bufferedReader.readLine();   //채팅방 이름 읽기

                    strDate = bufferedReader.readLine();   //채팅방 저장일자 읽기


                    // Clearing happens only after the title and saved date are read. Until this
                    // point, getters still return the previous run's data.
                    mapChatCount.clear();   //사용자별 발언 맵 초기화
                    mapKeyword.clear();     //전체 키워드 맵 초기화
                    arrChatTime = new Integer[24];  //시간대별 발언횟수 0 ~ 23시
                    Arrays.fill(arrChatTime, 0);

                    mapUserStartDate.clear();   //사용자별 대화 첫날짜 정보
                    mapUserEndDate.clear();     //사용자별 대화 마지막날짜 정보

                    mapTalkFirstCount.clear();   //1:1 대화에서 대화 시작회수
                    mapReplyFirstCount.clear();   //1:1 대화에서 첫 답변회수 (첫 대화를 다른 사람이 답변한경우에 카운팅한다.)
                    mapReplyFirstDuration.clear();   //1:1 대화에서 첫 답변의 대기시간
                    mapReplyCount.clear();    //1:1 대화에서 답변회수
                    mapReplyDuration.clear();    //1:1 대화에서 답변의 대기시간

                    mapUserChatList.clear();    //사용자별 대화내역 맵 초기화
                    mapUserChatCount_Year.clear();   //년별 사용자별 채팅회수 초기화
                    mapUserChatCount_Month.clear();  //월별 사용자별 채팅회수 초기화
                    mapUserChatCount_Day.clear();   //일자별 사용자별 채팅회수 초기화

                    listUser.clear();
                    listKeywordForUser.clear();
                    listMapKeywordForUser.clear();

                    // Starts as an empty string and is immediately replaced by the third line of
                    // the file.
                    String line = "";

                    //////////////////////////
                    //2.main message
                    //////////////////////////
                    StringBuilder sbKeyword = new StringBuilder();
                    StringBuilder sbTalk = new StringBuilder();
                    // before_millis starts at 0. The first 1:1 message takes the before_name ==
                    // null branch, so this zero is never used as a real gap.
                    long before_millis = 0;
                    String before_name = null;
                    // True between a conversation start and the first message from a different
                    // sender. It marks which reply counts as a first reply.
                    boolean bTalkFirst = false;

                    // The first message line is read before the loop. Each pass then reads one
                    // line ahead into nextLine.
                    line = bufferedReader.readLine();

                    //날짜, 사용자 로 시작되는 라인인지 체크하기 위한 정규식 패턴
                    // ex)2015년 10월 7일 오전 9:05,
                    Pattern p = Pattern.compile("^[\\d]{4}년 [\\d]{1,2}월 [\\d]{1,2}일 오[전|후] [\\d]{1,2}:[\\d]{1,2},");

                    // One message per pass. line holds its first line, nextLine is read ahead so
                    // continuation lines can be joined, and line = nextLine advances to the next
                    // candidate.
                    while (line != null) {

                        //다음 라인 먼저 읽는다.
                        String nextLine = bufferedReader.readLine();

                        //유효한 시작 라인이 아닌 경우에는 패스한다.
                        if (!line.contains(", ") || !line.contains(" : ")) {
                            // A line without both ", " and " : " cannot be split into date, name
                            // and text, so it is skipped.
                            line = nextLine;
                            continue;
                        }

                        //줄바꿈이 된 경우에는 다음라인이 날짜패턴과 매칭될때까지 읽는다.
                        while ( nextLine != null && (!nextLine.contains(", ") || !nextLine.contains(" : ") || !p.matcher(nextLine).lookingAt()) ) {
                            // Continuation lines are joined with a newline until the next line
                            // looks like a message start, meaning it has ", ", " : " and a leading
                            // date matching p. Example: "2015년 10월 7일 오전 9:05, A : hi" followed by
                            // "there" becomes "...hi\nthere".
                            line = line + DELIMITER + nextLine;
                            nextLine = bufferedReader.readLine();
                        }

                        //날짜정보, 대화정보 분리
                        String[] arrOfStr = line.split(",",2);
                        // Splitting on the first comma and then the first colon keeps colons in
                        // the text intact. The time's own colon lies in the date part. Example:
                        // "2015년 10월 7일 오전 9:05, A : at 3:00" gives name "A" and text "at 3:00".
                        String[] arrOfMsg = arrOfStr[1].split(":",2);  // 첫 콜론에 대해서만 분리한다. (대화내용에 콜론이 포함된 경우때문)

                        String date_time = arrOfStr[0].trim();
                        String msg_name = arrOfMsg[0].trim();  //사용자 이름
                        String msg_text = arrOfMsg[1].trim();  //대화 내용

                        //날짜정보 분리( yyyy mm DD hh mm)
                        String[] arrOfDate = date_time.split(" ");

                        // Splitting on spaces gives tokens like "2015년", "10월", "7일", "오전",
                        // "9:05". The first three are the year, month and day keys.
                        final String strYear = arrOfDate[0].trim();
                        final String strMonth = arrOfDate[1].trim();
                        final String strDay = arrOfDate[2].trim();

                        //날짜 문자열 조합 : yyyy년 M월 d일
                        final String strDate = strYear.concat (" ").concat(strMonth).concat(" ").concat(strDay);
                        // Both checks use the caller's original date strings. Messages before the
                        // range are skipped. The first message after the range ends the loop, so
                        // later lines are never read, which relies on the file being in time
                        // order.
                        if( Common.isDateBefore(strDate, startDate) ) {   //시작날짜 이전이면 건너뛴다
                            line = nextLine;
                            continue;
                        }else if( Common.isDateAfter(strDate, endDate) ){   //종료날짜 이후이면 체크 종료
                            // After break, the post-loop aggregation still runs on the messages
                            // gathered so far.
                            break;
                        }

                        //★ (이모티콘 처리)
                        msg_text = msg_text.replace("이모티콘", "[이모티콘]");

                        //★ 채팅방 관리자가 가린 메시지 처리
                        msg_text = msg_text.replace("채팅방 관리자가 메시지를 가렸습니다.", "[메세지_가려짐]");

                        //★ 삭제된 메시지 처리
                        msg_text = msg_text.replace("삭제된 메시지입니다.", "[삭제]");

                        //★ 입장/퇴장 메시지 제거
                        msg_text = msg_text.replaceAll("(.+을 내보냈습니다\\.)", ""); //내보냈습니다 처리
                        // Join and leave notices become empty text but are still counted below as
                        // messages of that sender, in the hourly counts and in the per-period
                        // tallies.
                        msg_text = msg_text.replaceAll("(.+이 들어왔습니다\\.)", ""); //들어왔습니다 처리
                        msg_text = msg_text.replaceAll("(.+이 나갔습니다\\.)", ""); //나갔습니다 처리

                        //★ 샵검색 처리
                        msg_text = msg_text.replaceAll("(샵검색: .+$)", "[샵검색]");

                        //★ 사진 처리
                        msg_text = msg_text.replace("<사진 읽지 않음>", "[사진_전송]");

                        //★ 날짜로 시작하는 내용 제거
                        msg_text = msg_text.replaceAll("([\\d]{4}년 [\\d]{1,2}월.+)", "");

                        //====================================================
                        //사용자별 키워드 분석용 데이터 추가(name, keyword)
                        //====================================================
                        sbTalk.append(DELIMITER + msg_name);
                        // Every message's text is appended with a leading space, and the buffer is
                        // split on whitespace after the loop into words for the whole chat.
                        sbKeyword.append(" " + msg_text);

                        //1-1. 시간대별 분석 ( 0 ~ 23시 )
                        int iColonIndex = date_time.indexOf(":");
                        // The hour is the one or two characters before the first colon, trimmed.
                        // "오전 9:05" yields " 9", which becomes 9, and "오후 12:10" yields "12".
                        int iTime = Integer.parseInt( date_time.substring(iColonIndex-2, iColonIndex).trim() );
                        // The hour goes up by 12 only for 오후 when it is below 12: "오후 3:20" → 15,
                        // "오후 12:10" stays 12. 오전 12 is midnight, hour 0; other 오전 hours are
                        // used as written. The result indexes arrChatTime, so it must stay within 0..23.
                        if(date_time.contains("오후") && iTime < 12 ) iTime = iTime + 12;	//12시간 체계이므로 오후일때는 12를 더해줘야한다.
                        if(date_time.contains("오전") && iTime == 12 ) iTime = 0;	//오전 12시는 0시

                        // Each message adds one to its hour slot, whatever its text.
                        arrChatTime[iTime]++;  //시간대별 채팅 추가


                        //====================================================
                        //사용자별 키워드 단어 매핑
                        //====================================================
                        if(listUser.contains(msg_name)) {
                            // listUser.contains and indexOf are linear scans, so each message
                            // costs time in proportion to the number of users seen so far.
                            int idx = listUser.indexOf(msg_name);
                            listKeywordForUser.set(idx, listKeywordForUser.get(idx).append(" " + msg_text));
                        }else {
                            // A new user's builder starts with the text and no leading space, and
                            // later messages add " " plus text. Splitting on whitespace later
                            // yields the same words either way.
                            listUser.add(msg_name);
                            listKeywordForUser.add(new StringBuilder( msg_text));
                        }


                        //================================================
                        //1:1 대화의 대화 시작/답변 분석
                        //================================================
                        if(isOnetoone()) {
                            // isOnetoone counts the current sender, who is already in listUser.
                            // Once a third name appears, the check fails and the rest of the log
                            // adds nothing to the reply maps, while earlier tallies stay.
                            long cur_millis = Common.getTimeMillis(date_time);
                            // Gap in milliseconds from the previous message by anyone, because
                            // before_millis is updated after every 1:1 message, not only after
                            // replies.
                            long gap_millis = cur_millis - before_millis;  //이전 대화와의 간격

                            // The very first in-range message starts a conversation and sets that
                            // sender's start count to 1.
                            if(before_name == null) {
                                mapTalkFirstCount.put(msg_name, 1);
                                before_name = msg_name;  //첫대화 사용자명
                                bTalkFirst = true;  //첫대화 시작 설정
                            }else if( gap_millis > 1000*60*60 ){  //1시간 초과인 경우는 새 대화로 간주한다.

                                // A gap over 3,600,000 ms, which is one hour, starts a new
                                // conversation. This happens even when the same sender continues,
                                // and it credits that sender with another start.
                                int cnt = 0;
                                if(mapTalkFirstCount.containsKey(msg_name)) {
                                    cnt=mapTalkFirstCount.get(msg_name);
                                }
                                mapTalkFirstCount.put(msg_name, cnt+1);

                                before_name = msg_name;  //첫대화 사용자명
                                bTalkFirst = true;  //첫대화 시작 설정
                            }else {

                                // Consecutive messages from the same sender within the hour are
                                // neither replies nor a change of before_name. Example: A at
                                // 10:00, A at 10:05, B at 10:20 gives B one reply of 15 minutes,
                                // measured from 10:05.
                                if(!before_name.equals(msg_name)) {   //이전 사용자와 사용자가 다른경우에 답변으로 간주한다.
                                    int replyCnt = 0;
                                    long replyDur = 0;
                                    if(mapReplyCount.containsKey(msg_name)) replyCnt = mapReplyCount.get(msg_name);
                                    if(mapReplyDuration.containsKey(msg_name)) replyDur = mapReplyDuration.get(msg_name);

                                    mapReplyCount.put(msg_name, replyCnt + 1);
                                    mapReplyDuration.put(msg_name, replyDur + gap_millis);

                                    //첫대화의 답변이면
                                    if(bTalkFirst) {
                                        int replyFirstCnt = 0;
                                        long replyFirstDur = 0;
                                        if(mapReplyFirstCount.containsKey(msg_name)) replyFirstCnt = mapReplyFirstCount.get(msg_name);
                                        if(mapReplyFirstDuration.containsKey(msg_name)) replyFirstDur = mapReplyFirstDuration.get(msg_name);

                                        mapReplyFirstCount.put(msg_name, replyFirstCnt + 1);
                                        mapReplyFirstDuration.put(msg_name, replyFirstDur + gap_millis);

                                        bTalkFirst = false;  //첫대화 종료 설정
                                    }

                                    before_name = msg_name;  //이전 사용자 설정
                                }
                            }
                            // Updated for every 1:1 message so that the next gap is measured from
                            // this one.
                            before_millis = cur_millis;
                        }




                        //================================================
                        //1.사용자별 대화내역 수집 (max 1000건)
                        //================================================
                        List<Pair<String, String>> chatList;
                        // The map is keyed by sender, and the list holds (date_time, cleaned text)
                        // pairs in file order.
                        if(mapUserChatList.containsKey(msg_name)) {

                            chatList = mapUserChatList.get(msg_name);
                            if(chatList == null) chatList = new ArrayList<>();
                            chatList.add(new Pair<String, String>(date_time, msg_text));   // <msg_name, <Date:Time, Message>>
                            // Removing index 0 drops the oldest pair. Each list grows to 1001 at
                            // most before trimming, so at most 1000 remain.
                            if(chatList.size() > 1000) chatList.remove(0);  //data는 max 1000건으로 제한

                            // Putting the same list back has no effect beyond the add above, since
                            // the list is changed in place.
                            mapUserChatList.put(msg_name, chatList);

                        }else {
                            chatList = new ArrayList<>();
                            chatList.add(new Pair<String, String>(date_time, msg_text ));
                            mapUserChatList.put(msg_name, chatList);
                        }

                        //2.사용자별 날짜정보(시작날짜, 마지막날짜)
                        if(!mapUserStartDate.containsKey(msg_name)) {
                            mapUserStartDate.put(msg_name, date_time);
                        }else {
                            mapUserEndDate.put(msg_name, date_time);
                        }

                        //3-1.년별 사용자별 채팅회수(년별로 사용자의 채팅 횟수를 카운팅한다.)
                        if(mapUserChatCount_Year.containsKey(strYear)) {
                            Map<String, Integer> mapCount = mapUserChatCount_Year.get(strYear);
                            // A key present with a null value gets a fresh inner map, which the
                            // put below stores.
                            if(mapCount == null) mapCount = new HashMap<>();

                            if(mapCount.containsKey(msg_name)) {
                                mapCount.put(msg_name, mapCount.get(msg_name)+1);
                            }else {
                                mapCount.put(msg_name, 1);
                            }
                            mapUserChatCount_Year.put(strYear, mapCount);
                        }else {
                            Map<String, Integer> mapCount = new HashMap<>();
                            mapCount.put(msg_name, 1);
                            mapUserChatCount_Year.put(strYear, mapCount);
                        }

                        //3-2.월별 사용자별 채팅회수
                        String strGroup2 = strYear + " " + strMonth;
                        strGroup2 = strGroup2.trim();
                        if(mapUserChatCount_Month.containsKey(strGroup2)) {
                            Map<String, Integer> mapCount = mapUserChatCount_Month.get(strGroup2);
                            if(mapCount == null) mapCount = new HashMap<>();

                            if(mapCount.containsKey(msg_name)) {
                                mapCount.put(msg_name, mapCount.get(msg_name)+1);
                            }else {
                                mapCount.put(msg_name, 1);
                            }
                            mapUserChatCount_Month.put(strGroup2, mapCount);
                        }else {
                            Map<String, Integer> mapCount = new HashMap<>();
                            mapCount.put(msg_name, 1);
                            mapUserChatCount_Month.put(strGroup2, mapCount);
                        }

                        //3-3.일별 사용자별 채팅회수
                        String strGroup3 = strYear + " " + strMonth + " " + strDay;
                        strGroup3 = strGroup3.trim();
                        if(mapUserChatCount_Day.containsKey(strGroup3)) {
                            Map<String, Integer> mapCount = mapUserChatCount_Day.get(strGroup3);
                            if(mapCount == null) mapCount = new HashMap<>();

                            if(mapCount.containsKey(msg_name)) {
                                mapCount.put(msg_name, mapCount.get(msg_name)+1);
                            }else {
                                mapCount.put(msg_name, 1);
                            }
                            mapUserChatCount_Day.put(strGroup3, mapCount);
                        }else {
                            Map<String, Integer> mapCount = new HashMap<>();
                            mapCount.put(msg_name, 1);
                            mapUserChatCount_Day.put(strGroup3, mapCount);
                        }

                        //진행률 갱신
                        if(mEventListener!=null) mEventListener.onProgress(1);
                        if(mEventListener2!=null) mEventListener2.onProgress(1);

                        // nextLine already holds the next message start, or null at end of file,
                        // so no extra read is needed.
                        line = nextLine;

                    }

                    // Trimming removes the leading newline of the first appended name, so
                    // splitting on the newline gives one name per message. Counting equal names
                    // then gives messages per sender.
                    String[] talkArray = sbTalk.toString().trim().split(DELIMITER);
                    // Splitting on runs of whitespace breaks text into words, including text split
                    // across joined lines.
                    String[] keywordArray = sbKeyword.toString().trim().split("\\s+");

                    // Both fields are replaced with new maps here. Getters called during the run
                    // saw the maps cleared at the start.
                    mapChatCount = analyzeFrequentWordCount(talkArray);
                    mapKeyword = analyzeFrequentWordCount(keywordArray);	//단어 빈도수를 집계하기 위한 처리


                    ////////////////////////////////////////////////////////////////////////
                    //3. 사용자별 keyword 단어 빈도수 분석을 위한 처리
                    //listUser : 관리 사용자 이름 목록
                    //listKeywordForUser[i] : 사용자 단어 목록(index는 listUser와 매칭)
                    //listMapKeywordForUser : 사용자와 매칭되는 빈도 맵 목록
                    ////////////////////////////////////////////////////////////////////////
                    if(listUser.size() > 0 ) {

                        // Each user's joined text is split the same way as the whole-chat text, so
                        // the word maps are built by the same rule.
                        for(int i = 0; i < listUser.size(); i++) {

                            keywordArray = listKeywordForUser.get(i).toString().trim().split("\\s+");

                            // Adding in loop order keeps listMapKeywordForUser aligned by index
                            // with listUser and listKeywordForUser.
                            listMapKeywordForUser.add(analyzeFrequentWordCount(keywordArray));
                        }
                    }

                    //분석완료 처리
                    if(mEventListener!=null) mEventListener.onComplete();
                    if(mEventListener2!=null) mEventListener2.onComplete();

                }catch(Exception e) {
                    // Any failure, such as a date that fails to parse, a line split without enough
                    // parts, or a non-numeric hour, ends the run. It leaves whatever was tallied
                    // so far, and listMapKeywordForUser stays empty.
                    if(mEventListener!=null) mEventListener.onError(e);
                    if(mEventListener2!=null) mEventListener2.onError(e);
                    e.printStackTrace();
                } finally {
                    // The file is closed after a full read, an early end or an error alike.
                    try { if(bufferedReader != null) bufferedReader.close(); } catch (IOException ignored) { }
                }
                // setEnd runs after the finally block on both the success and error paths, so the
                // execution time covers failed runs too.
                setEnd(); //타이머 종료
            }
        });

    }

    /**
     * Same pipeline as analyzeKakaoChat for a different layout. A separator line of dashes carries
     * the date, and each message starts as "[name] [오전 9:05] text". The hour, 1:1, per-user and
     * per-period steps match the other method, so changes there usually belong in both.
     */
    @SuppressLint("NewApi")
    public void analyzeKakaoChat_PC(Context context, String filePath, String startDate, String endDate) throws Exception {

        if(!Common.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) return;
        if(mEventListener!=null) mEventListener.onStart(100);
        if(mEventListener2!=null) mEventListener2.onStart(100);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                BufferedReader bufferedReader = null;
                try {

                    // Timing, date conversion and field clearing follow the same order as in the
                    // other entry point.
                    setStart();  //타이머 시작

                    //yyyy년 MM월 dd일 ▶▶▶ yyyy-MM-dd
                    final SimpleDateFormat koreanDateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA );

                    Date d1 = koreanDateFormat.parse(startDate);
                    strStartDate = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA).format(d1);

                    Date d2 = koreanDateFormat.parse(endDate);
                    strEndDate = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA).format(d2);

                    File inputFile = new File(filePath);
                    FileReader filereader = new FileReader(inputFile);
                    bufferedReader = new BufferedReader(filereader);


                    //////////////////////////
                    //1.카카오톡 파일 정보
                    //////////////////////////
                    chatTitle = bufferedReader.readLine();   //채팅방 이름 읽기

                    strDate = bufferedReader.readLine();   //채팅방 저장일자 읽기

                    mapChatCount.clear();   //사용자별 발언 맵 초기화
                    mapKeyword.clear();     //전체 키워드 맵 초기화
                    arrChatTime = new Integer[24];  //시간대별 발언횟수 0 ~ 23시
                    Arrays.fill(arrChatTime, 0);

                    mapUserStartDate.clear();   //사용자별 대화 첫날짜 정보
                    mapUserEndDate.clear();     //사용자별 대화 마지막날짜 정보

                    mapTalkFirstCount.clear();   //1:1 대화에서 대화 시작회수
                    mapReplyFirstCount.clear();   //1:1 대화에서 첫 답변회수 (첫 대화를 다른 사람이 답변한경우에 카운팅한다.)
                    mapReplyFirstDuration.clear();   //1:1 대화에서 첫 답변의 대기시간
                    mapReplyCount.clear();    //1:1 대화에서 답변회수
                    mapReplyDuration.clear();    //1:1 대화에서 답변의 대기시간

                    mapUserChatList.clear();    //사용자별 대화내역 맵 초기화
                    mapUserChatCount_Year.clear();   //년별 사용자별 채팅회수 초기화
                    mapUserChatCount_Month.clear();  //월별 사용자별 채팅회수 초기화
                    mapUserChatCount_Day.clear();   //일자별 사용자별 채팅회수 초기화

                    listUser.clear();
                    listKeywordForUser.clear();
                    listMapKeywordForUser.clear();

                    String line = "";
                    // Set by each separator line. Every message until the next separator uses it
                    // as its date, so messages must follow a separator to get a real date.
                    String date_day = null;   //구분선에서 읽은 날짜 (yyyy년 M월 d일)
                    String date_time = null;
                    String strYear = null;
                    String strMonth = null;
                    String strDay = null;
                    String msg_name = null;
                    String msg_text = null;

                    //////////////////////////
                    //2.main message
                    //////////////////////////
                    StringBuilder sbKeyword = new StringBuilder();
                    StringBuilder sbTalk = new StringBuilder();
                    // Same 1:1 tracking state as in the other method, local to this run.
                    long before_millis = 0;
                    String before_name = null;
                    boolean bTalkFirst = false;
                    // Unlike the other method there is no nextLine. The inner loop reads ahead
                    // into line itself, and the message branch ends with continue.
                    line = bufferedReader.readLine();
                    //채팅 로그 앞의 [이름] [오전/오후 시간] 패턴
                    //[오전 9:05]
                    Pattern p = Pattern.compile("^[\\[].+[\\]] [\\[]오[전|후] [\\d]{1,2}:[\\d]{1,2}[\\]] ");
                    // Accumulates the current message's first line and its continuation lines.
                    String str = null;
                    // Each pass handles the line in hand: a separator line sets the date, and a
                    // message start is joined with the lines that continue it.
                    while (line != null) {

                        // Separator lines begin and end with fifteen dashes. After a split on
                        // spaces, tokens 1 to 3 are taken as year, month and day, e.g. "2015년",
                        // "10월", "7일", and joined into date_day.
                        if(line.startsWith("---------------") && line.endsWith("---------------")){
                            final String[] arrOfStr = line.split(" ");
                            strYear = arrOfStr[1].trim();
                            strMonth = arrOfStr[2].trim();
                            strDay = arrOfStr[3].trim();

                            date_day = strYear.concat(" ").concat(strMonth).concat(" ").concat(strDay);
                            // A separator is never a message, so the next line is read and the
                            // loop restarts.
                            line = bufferedReader.readLine();
                            continue;
                        }

                        // A cheap prefix test for a message start. The inner loop adds the
                        // stricter regex check p for the lines that follow.
                        if(line.startsWith("[") && line.contains("] [") && line.contains("] ")) {

                            //다음라인이 날짜패턴과 매칭될때까지 다음 라인을 읽고 대화를 조합 처리
                            str = line;
                            // Read-ahead for continuation lines. From here on, line holds whatever
                            // follows the message.
                            line = bufferedReader.readLine();
                            // Lines are joined until one starts like "[name] [오전 9:05] " or is a
                            // separator line. line ends on that line, or on null at end of file.
                            while (line != null && !(line.startsWith("---------------") && line.endsWith("---------------"))
                                    && (!line.startsWith("[") || !line.contains("] [") || !line.contains("] ") || !p.matcher(line).lookingAt())) {
                                // Joined with a newline, so a multi-line message keeps its line
                                // breaks in the stored text.
                                str = str + DELIMITER + line;
                                line = bufferedReader.readLine();
                            }
                            //date, chat
                            String[] arrOfStr = str.split("] \\[", 2);
                            String[] arrOfMsg = arrOfStr[1].split("] ", 2);

                            // Prefixing date_day yields the same "yyyy년 M월 d일 오전 h:mm" shape the
                            // other layout has, so the hour parsing and Common.getTimeMillis work
                            // the same way.
                            date_time = date_day + " " + arrOfMsg[0].trim();  //날짜 + 시간
                            msg_name = arrOfStr[0].substring(1).trim();

                            //★ (사진 처리)
                            msg_text = arrOfMsg[1].trim().replace("사진", "[사진_전송]");

                            //★ (이모티콘 처리)
                            msg_text = msg_text.replace("이모티콘", "[이모티콘]");

                            //★ 채팅방 관리자가 가린 메시지 처리
                            msg_text = msg_text.replace("채팅방 관리자가 메시지를 가렸습니다.", "[메세지_가려짐]");

                            //★ 삭제된 메시지 처리
                            msg_text = msg_text.replace("삭제된 메시지입니다.", "[삭제]");

                            //★ 입장/퇴장 메시지 제거
                            msg_text = msg_text.replaceAll("(.+을 내보냈습니다\\.)", ""); //내보냈습니다 처리
                            // As in the other method, notices reduced to empty text still count as
                            // a message of that sender.
                            msg_text = msg_text.replaceAll("(.+이 들어왔습니다\\.)", ""); //들어왔습니다 처리
                            msg_text = msg_text.replaceAll("(.+이 나갔습니다\\.)", ""); //나갔습니다 처리

                            //★ 샵검색 처리
                            msg_text = msg_text.replaceAll("(샵검색: .+$)", "[샵검색]");

                            // Here the date check comes after text cleanup and uses date_day, the
                            // separator's date. continue does not lose a line, because line
                            // already holds the next unread line.
                            if( Common.isDateBefore(date_day, startDate) ) {   //시작날짜 이전이면 건너뛴다
                                continue;
                            }else if( Common.isDateAfter(date_day, endDate) ){   //종료날짜 이후이면 체크 종료
                                // The first message dated after endDate stops reading. The
                                // messages gathered so far still go through aggregation below.
                                break;
                            }

                            //====================================================
                            //사용자별 키워드 분석용 데이터 추가(name, keyword)
                            //====================================================
                            sbTalk.append(DELIMITER + msg_name);
                            sbKeyword.append(" " + msg_text);

                            //1-1. 시간대별 분석 ( 0 ~ 23시 )
                            int iColonIndex = date_time.indexOf(":");
                            // Same hour rule as the other method: "오후 3:20" gives 15, "오후 12:10"
                            // stays 12 and "오전 12:05" gives 0.
                            int iTime = Integer.parseInt( date_time.substring(iColonIndex-2, iColonIndex).trim() );

                            if(date_time.contains("오후") && iTime < 12 ) iTime = iTime + 12;	//12시간 체계이므로 오후일때는 12를 더해줘야한다.
                            if(date_time.contains("오전") && iTime == 12 ) iTime = 0;	//오전 12시는 0시

                            // Message counts per hour, matching what the other entry point stores.
                            arrChatTime[iTime]++;   //시간대별 채팅 추가


                            //====================================================
                            //사용자별 키워드 단어 매핑
                            //====================================================
                            if(listUser.contains(msg_name)) {
                                int idx = listUser.indexOf(msg_name);
                                listKeywordForUser.set(idx, listKeywordForUser.get(idx).append(" " + msg_text));
                            }else {
                                listUser.add(msg_name);
                                listKeywordForUser.add(new StringBuilder( msg_text));
                            }


                            //================================================
                            //1:1 대화의 대화 시작/답변 분석
                            //================================================
                            if(isOnetoone()) {
                                // The gap, conversation-start and reply rules are the same as in
                                // analyzeKakaoChat. The one-hour threshold is 3,600,000 ms.
                                long cur_millis = Common.getTimeMillis(date_time);
                                long gap_millis = cur_millis - before_millis;  //이전 대화와의 간격

                                if(before_name == null) {
                                    mapTalkFirstCount.put(msg_name, 1);
                                    before_name = msg_name;  //첫대화 사용자명
                                    bTalkFirst = true;  //첫대화 시작 설정
                                }else if( gap_millis > 1000*60*60 ){  //1시간 초과인 경우는 새 대화로 간주한다.

                                    int cnt = 0;
                                    if(mapTalkFirstCount.containsKey(msg_name)) {
                                        cnt=mapTalkFirstCount.get(msg_name);
                                    }
                                    mapTalkFirstCount.put(msg_name, cnt+1);

                                    before_name = msg_name;  //첫대화 사용자명
                                    bTalkFirst = true;  //첫대화 시작 설정
                                }else {

                                    if(!before_name.equals(msg_name)) {   //이전 사용자와 사용자가 다른경우에 답변으로 간주한다.
                                        int replyCnt = 0;
                                        long replyDur = 0;
                                        if(mapReplyCount.containsKey(msg_name)) replyCnt = mapReplyCount.get(msg_name);
                                        if(mapReplyDuration.containsKey(msg_name)) replyDur = mapReplyDuration.get(msg_name);

                                        mapReplyCount.put(msg_name, replyCnt + 1);
                                        mapReplyDuration.put(msg_name, replyDur + gap_millis);

                                        //첫대화의 답변이면
                                        if(bTalkFirst) {
                                            int replyFirstCnt = 0;
                                            long replyFirstDur = 0;
                                            if(mapReplyFirstCount.containsKey(msg_name)) replyFirstCnt = mapReplyFirstCount.get(msg_name);
                                            if(mapReplyFirstDuration.containsKey(msg_name)) replyFirstDur = mapReplyFirstDuration.get(msg_name);

                                            mapReplyFirstCount.put(msg_name, replyFirstCnt + 1);
                                            mapReplyFirstDuration.put(msg_name, replyFirstDur + gap_millis);

                                            bTalkFirst = false;  //첫대화 종료 설정
                                        }

                                        before_name = msg_name;  //이전 사용자 설정
                                    }
                                }
                                // Updated after every 1:1 message, so gaps are always measured
                                // from the immediately preceding message.
                                before_millis = cur_millis;
                            }




                            //================================================
                            //1.사용자별 대화내역 수집 (max 1000건)
                            //================================================
                            List<Pair<String, String>> chatList;
                            if(mapUserChatList.containsKey(msg_name)) {

                                chatList = mapUserChatList.get(msg_name);
                                if(chatList == null) chatList = new ArrayList<>();
                                chatList.add(new Pair<String, String>(date_time, msg_text));   // <msg_name, <Date:Time, Message>>
                                // Keeps only the newest 1000 pairs per user, trimming the oldest.
                                if(chatList.size() > 1000) chatList.remove(0);  //data는 max 1000건으로 제한

                                mapUserChatList.put(msg_name, chatList);

                            }else {
                                chatList = new ArrayList<>();
                                chatList.add(new Pair<String, String>(date_time, msg_text ));
                                mapUserChatList.put(msg_name, chatList);
                            }

                            //2.사용자별 날짜정보(시작날짜, 마지막날짜)
                            if(!mapUserStartDate.containsKey(msg_name)) {
                                // The first message sets the start time. Later ones overwrite the
                                // end time.
                                mapUserStartDate.put(msg_name, date_time);
                            }else {
                                mapUserEndDate.put(msg_name, date_time);
                            }

                            //3-1.년별 사용자별 채팅회수(년별로 사용자의 채팅 횟수를 카운팅한다.)
                            if(mapUserChatCount_Year.containsKey(strYear)) {
                                Map<String, Integer> mapCount = mapUserChatCount_Year.get(strYear);
                                if(mapCount == null) mapCount = new HashMap<>();

                                if(mapCount.containsKey(msg_name)) {
                                    mapCount.put(msg_name, mapCount.get(msg_name)+1);
                                }else {
                                    mapCount.put(msg_name, 1);
                                }
                                mapUserChatCount_Year.put(strYear, mapCount);
                            }else {
                                Map<String, Integer> mapCount = new HashMap<>();
                                mapCount.put(msg_name, 1);
                                mapUserChatCount_Year.put(strYear, mapCount);
                            }

                            //3-2.월별 사용자별 채팅회수
                            String strGroup2 = strYear + " " + strMonth;
                            strGroup2 = strGroup2.trim();
                            if(mapUserChatCount_Month.containsKey(strGroup2)) {
                                Map<String, Integer> mapCount = mapUserChatCount_Month.get(strGroup2);
                                if(mapCount == null) mapCount = new HashMap<>();

                                if(mapCount.containsKey(msg_name)) {
                                    mapCount.put(msg_name, mapCount.get(msg_name)+1);
                                }else {
                                    mapCount.put(msg_name, 1);
                                }
                                mapUserChatCount_Month.put(strGroup2, mapCount);
                            }else {
                                Map<String, Integer> mapCount = new HashMap<>();
                                mapCount.put(msg_name, 1);
                                mapUserChatCount_Month.put(strGroup2, mapCount);
                            }

                            //3-3.일별 사용자별 채팅회수
                            String strGroup3 = strYear + " " + strMonth + " " + strDay;
                            strGroup3 = strGroup3.trim();
                            if(mapUserChatCount_Day.containsKey(strGroup3)) {
                                Map<String, Integer> mapCount = mapUserChatCount_Day.get(strGroup3);
                                if(mapCount == null) mapCount = new HashMap<>();

                                if(mapCount.containsKey(msg_name)) {
                                    mapCount.put(msg_name, mapCount.get(msg_name)+1);
                                }else {
                                    mapCount.put(msg_name, 1);
                                }
                                mapUserChatCount_Day.put(strGroup3, mapCount);
                            }else {
                                Map<String, Integer> mapCount = new HashMap<>();
                                mapCount.put(msg_name, 1);
                                mapUserChatCount_Day.put(strGroup3, mapCount);
                            }

                            //진행률 갱신
                            if(mEventListener!=null) mEventListener.onProgress(1);
                            if(mEventListener2!=null) mEventListener2.onProgress(1);

                            // The inner loop has already moved line to the next message start, a
                            // separator line, or null at end of file, so skipping the read below
                            // keeps that line from being dropped.
                            continue;
                        }

                        // Reached only for lines that are neither separators nor message starts,
                        // such as header lines. Such lines are skipped one at a time.
                        line = bufferedReader.readLine();

                    }   //while

                    // Same aggregation as the other method: sender names give message counts and
                    // whitespace-split words give keyword counts.
                    String[] talkArray = sbTalk.toString().trim().split(DELIMITER);
                    String[] keywordArray = sbKeyword.toString().trim().split("\\s+");

                    mapChatCount = analyzeFrequentWordCount(talkArray);
                    mapKeyword = analyzeFrequentWordCount(keywordArray);	//단어 빈도수를 집계하기 위한 처리


                    ////////////////////////////////////////////////////////////////////////
                    //3. 사용자별 keyword 단어 빈도수 분석을 위한 처리
                    //listUser : 관리 사용자 이름 목록
                    //listKeywordForUser[i] : 사용자 단어 목록(index는 listUser와 매칭)
                    //listMapKeywordForUser : 사용자와 매칭되는 빈도 맵 목록
                    ////////////////////////////////////////////////////////////////////////
                    if(listUser.size() > 0 ) {

                        // Builds one word-frequency map per user, aligned with listUser by index.
                        for(int i = 0; i < listUser.size(); i++) {

                            keywordArray = listKeywordForUser.get(i).toString().trim().split("\\s+");

                            listMapKeywordForUser.add(analyzeFrequentWordCount(keywordArray));
                        }
                    }

                    //분석완료 처리
                    if(mEventListener!=null) mEventListener.onComplete();
                    if(mEventListener2!=null) mEventListener2.onComplete();

                }catch(Exception e) {
                    // Failures such as a split that yields too few parts or an unparsable hour end
                    // the run, leaving partial state.
                    if(mEventListener!=null) mEventListener.onError(e);
                    if(mEventListener2!=null) mEventListener2.onError(e);
                    e.printStackTrace();
                } finally {
                    // The file is closed after a full read, an early end or an error alike.
                    try { if(bufferedReader != null) bufferedReader.close(); } catch (IOException ignored) { }
                }
                // Runs after the finally block, so the duration also covers failed runs.
                setEnd(); //타이머 종료
            }
        });

    }

    /**
     * Counts how often each distinct string occurs. Example: ["a", "b", "a"] gives {a=2, b=1}. On
     * API 24 and later a parallel stream with groupingBy/counting builds the map; earlier versions
     * use a plain loop that yields the same counts.
     */
    @SuppressLint("NewApi")
    private Map<String, Long> analyzeFrequentWordCount(String[] arrString) {

        Map<String, Long> counts;
        // java.util.stream is only available from Android N onward, hence the version branch and
        // the NewApi suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            counts = Stream.of(arrString)    //Input : [배, 참외,..., 배, 참외]
                    .parallel()  //병렬처리
                    .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()));
            //Output : {[배, 2], [참외, 2] ... }

        } else {

            counts = new HashMap<>();

            for (String item : arrString) {
                // The first sight of a string stores 1L. Each later sight replaces it with the old
                // count plus one.
                if (!counts.containsKey(item)) {
                    counts.put(item, 1L);
                } else {
                    counts.put(item, counts.get(item) + 1);
                }
            }
        }

        return counts;
    }


    /**
     * Finds the user's position in listUser and returns the keyword map at the same index, or null
     * for an unknown name. The per-user maps exist only after onComplete, so calling this earlier
     * can index past the end of the list.
     */
    public Map<String, Long> getUserKeywordByUserName(String userName) {

        int idx = listUser.indexOf(userName);
        if(idx < 0) return null;

        return listMapKeywordForUser.get(idx);
    }


    /**
     * The index must lie in 0 to listMapKeywordForUser.size() - 1, which matches listUser's order
     * once a run has completed.
     */
    public Map<String, Long> getUserKeywordByIndex(int index ) {

        return listMapKeywordForUser.get(index);
    }

    /**
     * Called by both analyzer tasks at the start of their work. setEnd measures from this value.
     */
    public void setStart() {
        startTime = System.currentTimeMillis();
    }

    /**
     * The elapsed milliseconds become a Date's epoch value. For example, a 1500 ms run gives new
     * Date(1500), so callers read the duration from getTime or from a UTC time format.
     */
    public void setEnd() {

        duration = System.currentTimeMillis() - startTime;  //(밀리초)

        executionTime = new Date(duration);
    }

    public Date getExecutionTime() {
        return executionTime;
    }

    /**
     * The file's first line as read, or null if the file was empty.
     */
    public String getChatTitle() {
        return chatTitle;
    }


    /**
     * Returns the internal list itself. Changes made by the caller alter the analyzer's user list
     * and its index alignment with the keyword lists.
     */
    public List<String> getUserList(){
        return listUser;
    }

    /**
     * The file's second line, stored as text without parsing.
     */
    public String getDateTime() {
        return strDate;
    }

    public Map<String, Long> getMapChatCount() {
        return mapChatCount;
    }

    public Map<String, Long> getMapKeyword() {
        return mapKeyword;
    }

    /**
     * Hourly message counts indexed 0 to 23, replaced by a new array on each run.
     */
    public Integer[] getMapChatTime() {
        return arrChatTime;
    }

    public String getStrStartDate() { return strStartDate; }

    public String getStrEndDate() { return strEndDate; }

    /**
     * Two or fewer distinct senders so far counts as 1:1, so zero or one sender also returns true.
     * The analyzers call this per message, so the answer can change partway through a run.
     */
    public boolean isOnetoone() {

        //참여자가 2명 이하이면 1:1 대화로 본다.
        if(listUser == null) return false;
        if(listUser.size() > 2) return false;

        return true;
    }

    /**
     * The number of conversations this user started in 1:1 mode, counting the first message and
     * every message after a gap of more than one hour. Returns 0 for a null or unknown name.
     */
    public int getUserFirstTalkCount(String userName) {  //첫 대화 시작 회수
        if(mapTalkFirstCount != null && userName != null ) {
            if(mapTalkFirstCount.containsKey(userName)) {
                return mapTalkFirstCount.get(userName);
            }
        }
        return 0;
    }

    /**
     * Average first-reply wait in minutes: total milliseconds, divided by the count, divided by
     * 60000. Example: 180000 ms over 2 first replies gives 1.5.
     */
    public float getUserFirstReplyAvg(String userName) {

        if(mapReplyFirstCount != null && mapReplyFirstDuration != null && userName != null ) {
            if(mapReplyFirstCount.containsKey(userName) && mapReplyFirstDuration.containsKey(userName)) {
                long durationMillis = mapReplyFirstDuration.get(userName);
                return (float) durationMillis / mapReplyFirstCount.get(userName) / 60000;
            }
        }
        return 0;
    }

    /**
     * Pools both users as (durA + durB) / (countA + countB) / 60000. A missing user contributes 0.
     * If neither has a first reply, it returns 0.
     */
    public float getUserFirstReplyAvg(String userA, String userB ) {  //두 사용자를 합산한 평균 (1:1 대화시)

        // A user missing from either map contributes 0 to both sums. userB may be absent without
        // making the result 0, unlike the two-user getUserReplyAvg.
        if(mapReplyFirstCount != null && mapReplyFirstDuration!= null && userA != null) {

            long durationMillisA = 0;
            long durationMillisB = 0;

            if(mapReplyFirstDuration.get(userA) != null) durationMillisA = mapReplyFirstDuration.get(userA);
            if(mapReplyFirstDuration.get(userB) != null) durationMillisB = mapReplyFirstDuration.get(userB);

            long sum = durationMillisA + durationMillisB;

            //대화수 집계
            int countA = 0;
            int countB = 0;
            if(mapReplyFirstCount.get(userA) != null) countA = mapReplyFirstCount.get(userA);
            if(mapReplyFirstCount.get(userB) != null) countB = mapReplyFirstCount.get(userB);

            // Example: A has 120000 ms over 1 reply and B has 240000 ms over 3, giving 360000 / 4
            // / 60000 = 1.5 minutes.
            if(countA + countB == 0) return 0;
            return (float) sum/(countA + countB) /60000;
        }
        return 0;
    }

    /**
     * Average wait in minutes over all replies by this user, not only the first reply of each
     * conversation. Returns 0 when the user never replied.
     */
    public float getUserReplyAvg(String userName) {

        if(mapReplyCount != null && mapReplyDuration != null && userName != null ) {
            if(mapReplyCount.containsKey(userName) && mapReplyDuration.containsKey(userName)) {
                long durationMillis = mapReplyDuration.get(userName);
                return (float) durationMillis / mapReplyCount.get(userName) / 60000;
            }
        }
        return 0;
    }


    /**
     * Pools both users' reply totals, but only when both names appear in both maps. If either user
     * never replied, the result is 0. Example: A 60000 ms over 2 and B 180000 ms over 2 give
     * 240000 / 4 / 60000 = 1.0.
     */
    public float getUserReplyAvg(String userA, String userB) {  //두 사용자를 합산한 평균 (1:1 대화시)

        if(mapReplyCount != null && mapReplyDuration != null && userA != null ) {
            if(mapReplyCount.containsKey(userA) && mapReplyDuration.containsKey(userA)
                    && mapReplyCount.containsKey(userB) && mapReplyDuration.containsKey(userB)) {

                long durationSum = mapReplyDuration.get(userA) + mapReplyDuration.get(userB);

                return (float) durationSum/(mapReplyCount.get(userA) + mapReplyCount.get(userB)) /60000;
            }
        }
        return 0;
    }


    ///////////////////////////////////////////////
    //Listener
    ///////////////////////////////////////////////
    public void addListener(AnalyzerEventListener listener) {
        // Replaces any earlier listener in this slot rather than adding to it. Passing null stops
        // notifications from this slot.
        mEventListener = listener;
    }

    public void addListener2(AnalyzerEventListener listener) {
        // Second slot, notified after the first at each event.
        mEventListener2 = listener;
    }

    ///////////////////////////////////////////////
    ///사용자별 대화채팅회수 데이터
    ///////////////////////////////////////////////
    public List<OpenRecentData> getOpenchatUserList(String searchName) {

        // Builds one entry per user in first-message order. A non-empty searchName keeps only
        // names that contain it as a substring.
        List<OpenRecentData> listData = new ArrayList<>();

        if(listUser != null) {

            for(String user : listUser) {

                if(StringUtil.isNullOrEmpty(searchName) == false && user.contains(searchName) == false) continue;
                OpenRecentData data = new OpenRecentData();

                data.userName = user;
                // Message count from mapChatCount. It matches listUser's names once a run has
                // completed.
                data.messageCount = mapChatCount.get(user);
                data.dateFirst = mapUserStartDate.get(user);
                // Stays null for users with a single message, because the end map is written only
                // from the second message on.
                data.dateLast = mapUserEndDate.get(user);

                long today_millis = System.currentTimeMillis();

                long dateDiff1 = 0;
                long dateDiff2 = 0;
                long firstMillis = Common.getTimeMillis(data.dateFirst);
                long lastMillis = Common.getTimeMillis(data.dateLast);

                // A time is turned into a day difference only when Common.getTimeMillis returns a
                // positive value. Otherwise the difference stays 0.
                if(firstMillis > 0)  {
                    dateDiff1 = today_millis - Common.getTimeMillis(data.dateFirst);
                }
                if(lastMillis > 0)  {
                    dateDiff2 = today_millis - Common.getTimeMillis(data.dateLast);
                }

                // Whole days since the message, truncated: ms / 1000 / 60 / 60 / 24. Example: 3
                // days and 5 hours gives 3. A time in the future gives 0.
                data.diffFirst = (dateDiff1 > 0) ? (int)(dateDiff1/1000/60/60/24):0;  //첫 발언 이후 경과일
                data.diffLast = (dateDiff2 > 0) ? (int)(dateDiff2/1000/60/60/24):0; //마지막 발언 이후 경과일

                listData.add(data);
            }
        }

        return listData;
    }



    ///////////////////////////////////////////////
    ///시간별 대화채팅회수 데이터
    ///////////////////////////////////////////////
    public Map<String, Integer> getChatCountByYear(){

        // Sums each year's per-user counts into a total. Example: {A=3, B=4} under "2015년" gives
        // "2015년"=7. Years with a null inner map are left out.
        Map<String, Integer> mapResult = new HashMap<>();
        int totalCount = 0;

        Iterator<String> iteratorKey = mapUserChatCount_Year.keySet().iterator();
        while (iteratorKey.hasNext()) {
            String year = iteratorKey.next();
            Map<String, Integer> mapCount =mapUserChatCount_Year.get(year);   //<user, count>

            if(mapCount == null) continue;

            totalCount = 0;
            for(int value : mapCount.values()){
                totalCount += value;
            }

            mapResult.put(year, totalCount);
        }

        return mapResult;
    }

    /**
     * The same summing over month keys such as "2015년 10월".
     */
    public Map<String, Integer> getChatCountByMonth(){

        Map<String, Integer> mapResult = new HashMap<>();
        int totalCount = 0;

        Iterator<String> iteratorKey = mapUserChatCount_Month.keySet().iterator();
        while (iteratorKey.hasNext()) {
            String month = iteratorKey.next();
            Map<String, Integer> mapCount =mapUserChatCount_Month.get(month);   //<user, count>

            if(mapCount == null) continue;

            totalCount = 0;
            for(int value : mapCount.values()){
                totalCount += value;
            }

            mapResult.put(month, totalCount);
        }

        return mapResult;
    }

    /**
     * The same summing over day keys such as "2015년 10월 7일".
     */
    public Map<String, Integer> getChatCountByDay(){

        Map<String, Integer> mapResult = new HashMap<>();
        int totalCount = 0;

        Iterator<String> iteratorKey = mapUserChatCount_Day.keySet().iterator();
        while (iteratorKey.hasNext()) {
            String day = iteratorKey.next();
            Map<String, Integer> mapCount =mapUserChatCount_Day.get(day);   //<user, count>

            if(mapCount == null) continue;

            totalCount = 0;
            for(int value : mapCount.values()){
                totalCount += value;
            }

            mapResult.put(day, totalCount);
        }

        return mapResult;
    }

    /**
     * Returns the live inner map of per-user counts for that key, or null if the key was never
     * seen. The key must match the stored form, e.g. "2015년".
     */
    public Map<String, Integer> getChatCountByYear(String key){

        return mapUserChatCount_Year.get(key);
    }


    /**
     * The key joins the year and month tokens with one space, e.g. "2015년 10월".
     */
    public Map<String, Integer> getChatCountByMonth(String key){

        return mapUserChatCount_Month.get(key);
    }

    /**
     * The key joins the year, month and day tokens with single spaces, e.g. "2015년 10월 7일".
     */
    public Map<String, Integer> getChatCountByDay(String key){

        return mapUserChatCount_Day.get(key);
    }

    /**
     * With no search term it returns the user's stored list itself, in file order with at most
     * 1000 entries. With a term it returns a new list of the pairs whose message text contains it.
     * An unknown user gives a new empty list.
     */
    public List<Pair<String, String>> getUserChatList(String userName, String searchName) {

        if (mapUserChatList == null || !mapUserChatList.containsKey(userName)) return new ArrayList<>();

        List<Pair<String, String>> chatList = mapUserChatList.get(userName);
        if(chatList == null) return new ArrayList<>();

        if(StringUtil.isNullOrEmpty(searchName)) return chatList;

        List<Pair<String, String>> listData = new ArrayList<>();

        for(Pair<String, String> data : chatList) {
            // Only the message text is searched. The date_time part of each pair is never matched.
            if(data.second.contains(searchName)) {
                listData.add(data);
            }
        }

        return listData;
    }

}
