/*
 * Runs each operation against the local proxy through one client, logged in once in login().
 * Checks rows by count and field values from GdutServerStub's tables. Also checks the null results
 * for an unsupported result type and for a session the server does not know.
 */
package com.github.renrerix.gdutday;

import com.alibaba.fastjson.JSONObject;
import com.github.renrerix.gdutday.login.PersonalityLoginFactory;
import com.github.renrerix.gdutday.operate.CampusOperate;
import com.github.renrerix.gdutday.operate.CurriculumOperate;
import com.github.renrerix.gdutday.operate.ExamOperate;
import com.github.renrerix.gdutday.operate.GradeOperate;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * 校区、课表、考试、成绩，经工厂给的 OperateClient，对着替身服务器
 */
class OperateTest {
    /**
     * Shared by every test; set in login() before any of them runs.
     */
    private static OperateClient client;

    @BeforeAll
    static void login() throws Exception {
        StandIn.start();
        client = new PersonalityLoginFactory().getLogin("3119000001", "gdut2019").timeout(10000);
    }

    @Test
    void campusByClass() {
        assertEquals("大学城校区", client.getOperate(CampusOperate.class, String.class));
    }

    @Test
    void timetableOfEachSemester() {
        List<JSONObject> autumn = client.getOperateList(new CurriculumOperate().setSemester("202501"), JSONObject.class);
        // 202501 holds three course rows for this student: 高等数学A(1) in weeks 1 and 2, plus
        // 大学英语(1). No week is requested, so all weeks are returned.
        assertEquals(3, autumn.size());
        assertEquals("高等数学A(1)", autumn.get(0).getString("kcmc"));
        assertEquals("教1-201", autumn.get(0).getString("jxcdmc"));
        List<JSONObject> spring = client.getOperateList(new CurriculumOperate().setSemester("202502"), JSONObject.class);
        assertEquals(2, spring.size());
        assertEquals("线性代数", spring.get(0).getString("kcmc"));
    }

    @Test
    void examsOfSemester() {
        List<JSONObject> exams = client.getOperateList(new ExamOperate().setSemester("202501"), JSONObject.class);
        // Of the two 202501 exams, the second row is 大学英语(1), the one held in 教2-305.
        assertEquals(2, exams.size());
        assertEquals("2026-01-14", exams.get(1).getString("ksrq"));
        assertEquals("教2-305", exams.get(1).getString("kscdmc"));
    }

    @Test
    void gradesOfAllTerms() {
        List<JSONObject> grades = client.getOperateList(GradeOperate.class, JSONObject.class);
        // No semester is set, so all three of this student's grade rows come back in table order,
        // and the last is 线性代数 of 202502 with 78.
        assertEquals(3, grades.size());
        assertEquals("202502", grades.get(2).getString("xnxqdm"));
        assertEquals("78", grades.get(2).getString("zcj"));
    }

    @Test
    void typeOtherThanStringGivesNull() {
        // This test expects getOperate to give null when the wanted type is not String.
        assertNull(client.getOperate(ExamOperate.class, JSONObject.class));
    }

    @Test
    void expiredSessionGivesNull() {
        // A JSESSIONID the server never issued makes every education page answer with the login
        // link instead of data.
        Map<String, String> expired = Map.of("JSESSIONID", "expired");
        // Each operation takes the timeout and cookies directly here, bypassing OperateClient;
        // with the unknown session each must give null.
        assertNull(new CampusOperate().getOperate(10000, expired, String.class));
        assertNull(new CurriculumOperate().setSemester("202501").getOperateList(10000, expired, JSONObject.class));
        assertNull(new ExamOperate().setSemester("202501").getOperateList(10000, expired, JSONObject.class));
        assertNull(new GradeOperate().getOperateList(10000, expired, JSONObject.class));
    }
}
