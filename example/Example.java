/*
 * Takes student id, password and semester code from the arguments in that order, and sends all
 * four queries through one logged-in OperateClient. Operations with no settings go in as a class,
 * and those needing a semester go in as a configured instance.
 */
import com.github.renrerix.gdutday.OperateClient;
import com.github.renrerix.gdutday.login.PersonalityLoginFactory;
import com.github.renrerix.gdutday.operate.CampusOperate;
import com.github.renrerix.gdutday.operate.CurriculumOperate;
import com.github.renrerix.gdutday.operate.ExamOperate;
import com.github.renrerix.gdutday.operate.GradeOperate;

/**
 * gdutday 的例子：登陆后打印校区、某学期的课表和考试，以及所有学期的成绩
 * <pre>
 *     java -cp (gdutday and its dependencies) example/Example.java 学号 密码 学期(例如 202501)
 * </pre>
 */
public class Example {
    public static void main(String[] args) throws Exception {
        OperateClient client = new PersonalityLoginFactory().getLogin(args[0], args[1]).timeout(10000);
        System.out.println("校区: " + client.getOperate(CampusOperate.class, String.class));
        // Fewer than three arguments throws ArrayIndexOutOfBoundsException here, after the login
        // and the campus query have already run.
        System.out.println("课表: " + client.getOperate(new CurriculumOperate().setSemester(args[2]), String.class));
        System.out.println("考试: " + client.getOperate(new ExamOperate().setSemester(args[2]), String.class));
        System.out.println("成绩: " + client.getOperate(GradeOperate.class, String.class));
    }
}
