/*
 * Checks the factory's login against the local GdutServerStub proxy, which StandIn starts before
 * any test. Covers the right password, a wrong one, blank credentials and a student whose status
 * bars the education system.
 */
package com.github.renrerix.gdutday;

import com.github.renrerix.gdutday.exception.LoginException;
import com.github.renrerix.gdutday.exception.ParameterIsNullException;
import com.github.renrerix.gdutday.exception.SystemVerificationException;
import com.github.renrerix.gdutday.login.PersonalityLoginFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 统一登陆，对着替身服务器
 */
class LoginTest {
    /**
     * StandIn starts the proxy only once per JVM, so this class and OperateTest can both call it.
     */
    @BeforeAll
    static void startStandIn() throws Exception {
        StandIn.start();
    }

    @Test
    void rightPasswordGivesClientWithSession() throws Exception {
        // These credentials match the first student in GdutServerStub.STUDENTS, so the login
        // reaches the education system and must leave its JSESSIONID cookie in the client.
        OperateClient client = new PersonalityLoginFactory().getLogin("3119000001", "gdut2019");
        assertTrue(client.getCookies().containsKey("JSESSIONID"));
    }

    @Test
    void wrongPasswordThrowsLoginException() {
        // The id exists but the password differs from the stored one, so the login form is served
        // again instead of a ticket redirect.
        assertThrows(LoginException.class, () -> new PersonalityLoginFactory().getLogin("3119000001", "gdut2018"));
    }

    @Test
    void blankIdOrPasswordThrowsParameterIsNull() {
        // A single space counts as blank just like an empty string.
        assertThrows(ParameterIsNullException.class, () -> new PersonalityLoginFactory().getLogin(" ", "gdut2019"));
        assertThrows(ParameterIsNullException.class, () -> new PersonalityLoginFactory().getLogin("3119000001", ""));
    }

    @Test
    void studentWhoHasLeftThrowsSystemVerification() {
        // The password is right, but this student's status is 退学, so the education system's
        // ssoLogin refuses the ticket.
        assertThrows(SystemVerificationException.class,
                () -> new PersonalityLoginFactory().getLogin("3117000003", "gdut2017"));
    }
}
