package com.lanbevo.jsp.taglibs;

import static org.junit.Assert.assertTrue;

import com.lanbevo.ejb.utils.EjbUtilsTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.sql.DataSource;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.ContextResource;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 *	Serves the JSP pages under src/test/resources/webapp from an embedded Tomcat,
 *	with the tag library found through its descriptor in target/classes.
 */
public class TagLibraryTest {
	/**
	 * One server is shared by every test in the class; it is started once before the first test
	 * and stopped after the last.
	 */
	private static Tomcat tomcat;
	
	
	@BeforeClass
	public static void startTomcat() throws Exception {
		tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
		// Port 0 lets the system choose a free port; get() reads the actual port back from the
		// connector.
		tomcat.setPort(0);
		// Calling getConnector creates the default connector, so the server has something to
		// listen on.
		tomcat.getConnector();
		// Naming must be enabled so the jdbc/ipay resource can be looked up by the pages.
		tomcat.enableNaming();
		// ann has the manager role and bob has none; the role test relies on this difference.
		tomcat.addUser("ann", "secret");
		tomcat.addRole("ann", "manager");
		tomcat.addUser("bob", "secret");
		
		Context context = tomcat.addWebapp("", new File("src/test/resources/webapp").getAbsolutePath());
		((StandardJarScanner) context.getJarScanner()).setScanAllDirectories(true);
		// An H2 DataSource bound as jdbc/ipay in the web application's naming context, used by
		// db.jsp.
		ContextResource dataSource = new ContextResource();
		dataSource.setName("jdbc/ipay");
		dataSource.setType(DataSource.class.getName());
		dataSource.setProperty("driverClassName", "org.h2.Driver");
		dataSource.setProperty("url", "jdbc:h2:mem:ipay");
		dataSource.setProperty("username", "sa");
		dataSource.setProperty("password", "");
		context.getNamingResources().addResource(dataSource);
		tomcat.start();
	}
	
	
	@AfterClass
	public static void stopTomcat() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}
	
	
	private static String get(String page) throws Exception {
		URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + "/" + page);
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
	
	
	private static void assertShows(String expected, String html){
		assertTrue("expected " + expected + " in:\n" + html, html.contains(expected));
	}
	
	
	@Test
	public void tagsRenderTheirBodies() throws Exception {
		// The Greeter registry from EjbUtilsTest gives the EJB tag a live remote home, and its rmi
		// URL is passed to the page as the ejb parameter.
		int registryPort = EjbUtilsTest.startGreeterRegistry();
		String html = get("tags.jsp?ejb=" + URLEncoder.encode("rmi://localhost:" + registryPort + "/Greeter", "UTF-8"));
		
		assertShows("list:[apple][pear]", html);
		assertShows("named:[apple][pear]", html);
		assertShows("arr:[0:a1,b1][1:a2,null]", html);
		assertShows("arrNoFirst:[null,apple]", html);
		assertShows("checkbox:[checked][unchecked]", html);
		assertShows("pairs:[1=one ][2=twoSELECTED]", html);
		assertShows("selected:[selected][]", html);
		assertShows("ejb:[Hello bob]", html);
	}
	
	
	@Test
	public void ifUserInRoleShowsItsBodyOnlyToUsersInTheRole() throws Exception {
		assertShows("role:[manager]", get("role.jsp?user=ann"));
		assertShows("role:[]", get("role.jsp?user=bob"));
	}
	
	
	@Test
	public void createDataBeanFillsBeansAndReportsInvalidValues() throws Exception {
		// Each order field has two values, which yields two beans: bean 0 is valid, while bean 1
		// has a non-numeric quantity and an ordered value of <b>. The delivered dates are built
		// from separate day, month and year fields, and gift=1 checks only bean 1's checkbox.
		String html = get("beans.jsp?order.name=ann&order.name=bob&order.quantity=3&order.quantity=many"
						  + "&order.ordered=7/1/02&order.ordered=%3Cb%3E"
						  + "&order.deliveredDay=15&order.deliveredMonth=8&order.deliveredYear=2002"
						  + "&order.deliveredDay=16&order.deliveredMonth=8&order.deliveredYear=2002"
						  + "&order.gift=1");
		
		assertShows("bean0:ann,3,2002-07-01 00:00:00.0,2002-08-15 00:00:00.0,null|"
					+ "quantity:<em class=\"error\"></em>|ordered:<em class=\"error\"></em>", html);
		assertShows("2002-08-16 00:00:00.0,true|quantity:<em class=\"error\">Illegal value</em>"
					+ "|ordered:<em class=\"error\">Invalid Date: &lt;b&gt;</em>", html);
		assertShows("all:<em class=\"error\">2 errors occured while setting the databean</em>", html);
		assertShows("order.name: ann ", html);
		assertShows("errors ", html);
	}
	
	
	@Test
	public void createDataBeanWithoutAnErrorHolderStillReturnsTheBeans() throws Exception {
		// Without an error holder, a bean with a bad quantity is still returned, so two OrderBeans
		// come back.
		assertShows("beans:2", get("plain.jsp?bean=com.lanbevo.jsp.utils.OrderBean&order.quantity=3&order.quantity=many"));
		// A NameIdPairImpl given a non-numeric id still yields one bean.
		assertShows("beans:1", get("plain.jsp?bean=com.lanbevo.general.stateholder.NameIdPairImpl&order.id=one"));
	}
	
	
	@Test
	public void createDataBeanRefusesANegativeCheckboxIndex() throws Exception {
		// A negative checkbox index is refused with this message instead of producing a bean.
		assertShows("refused:The last checkbox belonging to a list of checkboxes has an invalid index pos",
					get("plain.jsp?bean=com.lanbevo.jsp.utils.OrderBean&order.gift=-2"));
	}
	
	
	@Test
	public void containerPoolingTakesTheDataSourceFromTheContext() throws Exception {
		String html = get("db.jsp");
		
		// The query through the container's DataSource answers, and the page reports that its
		// connection was released.
		assertShows("answer:42", html);
		assertShows("released:true", html);
	}
}
