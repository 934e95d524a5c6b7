package com.lanbevo.jsp.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class JspUtils {

  // the most checkboxes a checkbox list may hold
  private static final int MAX_CHECKBOX_LIST_SIZE = 10000;

  /**
   * Return a list of attributes as returned from getAttributeNamesInScope(), as a String
   **/

  public static String listAttributes(PageContext pageContext, int scope) {
    StringBuffer  output = new StringBuffer();
    Enumeration   attribEnum;

    // Names are joined with one trailing space each; an empty scope gives "".
    attribEnum = pageContext.getAttributeNamesInScope(scope);
    while (attribEnum.hasMoreElements() ) {
      output.append(attribEnum.nextElement() + " ");
    }
    return output.toString();
  }

  /**
   * Return a list of attributes as in a session, as a String
   **/

  public static String listAttributes(HttpSession session) {
    StringBuffer    output       = new StringBuffer();
    String          attribName   = null;
    Enumeration     attribEnum;

    attribEnum = session.getAttributeNames();
    while (attribEnum.hasMoreElements() ) {
      attribName = (String)attribEnum.nextElement();
      output.append(attribName + " ");
      // The name is still listed when its value is null, with a marker added.
      if (session.getAttribute(attribName) == null) {
        output.append(" is NULL ");
      }
    }
    return output.toString();
  }
  

  /**
   * Return a list of parameters as returned from parameters in the HttpServletRequest
   **/

  public static String listParameters(HttpServletRequest  request) {
    StringBuffer  output = new StringBuffer();
    String        paramName
                , paramValue;

    for (Enumeration paramEnum = request.getParameterNames(); paramEnum.hasMoreElements(); ) {
      paramName = (String)paramEnum.nextElement();

      output.append(paramName + ": ");
      // getParameter returns only the first value of a multi-valued parameter.
      paramValue = request.getParameter(paramName);
      if (paramValue == null) {
        output.append("NULL ");
      } else {
        output.append(paramValue + " ");
      }
    }
    return output.toString();
  }

  /**
   * Populates a data bean with request parameters
   * returns a list of data beans
   * @param   dataBeanName  used for prefixing the parameter names
   * @param   dataBeanClassName  the class-name of the databean to populate
   * @param   handlerErrors  an optional HanlerErrors object, used for returning error information to the calling JSP
   *                         Used only if no setHanlderErrors() or similar method for the data-bean is found
   * @param   priorityLocale (in case two-digit year format is used, ie july 1, 02 for july 1, 2002)
   **/

  public static List createDataBean(HttpServletRequest request
                                  , String             dataBeanName
				  , String             dataBeanClassName
                                  , HandlerErrors      handlerErrors
                                  , Locale             priorityLocale
                                   ) throws BrowseException {
    // Builds one bean per position of the request parameters named "dataBeanName.property". The
    // i-th value of every property goes to the i-th bean. For example, two values of "person.age"
    // give two beans.
    Class             dataBeanClass  = null;
    Method[]          dataBeanMethods;
    List              dataBeanList   = new ArrayList();
    HandlerErrors     internalErrors = null;

    // Counts values that could not be set. A nonzero count adds one summary error at the end.
    int               noErrorsOccuring = 0;

    // If no Locale has been supplied, get the current locale
    if ((priorityLocale == null)) {
      priorityLocale = Locale.getDefault();
    }

    // If no HandlerErrors have been supplied, keep the errors in one of our own
    if (handlerErrors == null) {
      handlerErrors = new HandlerErrors();
    }

    //0. Get the class and its methods; they must be of form setSomethingOrOther(String stringValue)
    try {
      // dataBeanClassName must be fully qualified and loadable by this class's class loader.
      dataBeanClass = Class.forName(dataBeanClassName);
    } catch (ClassNotFoundException except) {
      throw new BrowseException("The Data Bean with class: " +
                                             dataBeanClassName  +
                                             " could not be found" , except);
		    
    }
    // getMethods returns public methods, including inherited ones, in no fixed order. Setters must
    // not depend on being called in any particular order.
    dataBeanMethods = dataBeanClass.getMethods();

    //Extension, part 1:
    //If the bean contains a getHandlerErrors()
    //we will put the errors there
    //Check if the class has a getHandlerErrors() method
    //wrap it in an inner try-catch, which we throw away in case the method was not found
    //if it was found

    boolean useBeansErrorList = false;
    Method getErrorsMethod    = null;

    try {
      // If the bean has getHandlerErrors(), errors go to each bean's own HandlerErrors instead of
      // the caller's.
      getErrorsMethod = dataBeanClass.getMethod("getHandlerErrors", (java.lang.Class[])null);
    } catch (Exception anything) {
      // Continue
      // in continueing here we ignore any other exception, like SecurityException
      // if the user of this utility would quit in such a situation, there would be
      // an uncaught exception at runtime
      // Another approach would be to always run this program through a test-suite
    }
    if (getErrorsMethod != null) {
      // Ok the bean does contain a getHandlerErrors() method
      // set the internalErrors reference to null
      // and set useBeanErrors flag
      internalErrors     = null;
      // internalErrors is reassigned from each bean before any error is added.
      useBeansErrorList  = true;
    } else {
      // The bean does not contain a getHandlerErrors() method
      // so refer the internal error list to the handler errors passed as a reference to
      // if it exists
      internalErrors     = handlerErrors;
    }

    //Extension, part 2:
    //If the bean contains a method called assignBeanName() 
    //we will call it and pass the bean name
 
    Method    assignBeanNameMethod = null;
    boolean   doAssignBeanName     = false;

    try {
      Class[] parameterTypes = {String.class};
      // assignBeanName(String) is called with dataBeanName once per bean for every setter that has
      // values, so it must tolerate repeated calls.
      assignBeanNameMethod = dataBeanClass.getMethod("assignBeanName", parameterTypes);
    } catch (Exception anything) {
      // Continue
      // in continueing here we ignore any other exception, like SecurityException
      // if the user of this utility would quit in such a situation, there would be
      // an uncaught exception at runtime
      // Another approach would be to always run this program through a test-suite
    }
    if (assignBeanNameMethod != null) {
      doAssignBeanName = true;
    }


    String    methodName
            , parameterName
            , parameterMonth = null
            , parameterYear  = null;
    Class     methodParameterType;

    for (int count = 0; count < dataBeanMethods.length; count++) {
      // @todo this is weak, very weak
      // set-methods must start with "set"
      methodName = dataBeanMethods[count].getName();
      // Every public method whose name starts with "set" is treated as a setter. It must have a
      // name longer than "set" and at least one parameter. The request name is built from the rest
      // of the method name. For example, setFirstName with dataBeanName "person" reads
      // "person.firstName".
      if (methodName.startsWith("set")) {
        // The next steps; determine the parameter name and
        // read the value from the request, ie your setSomeValue() parameter should be
        // setSomeValue(String someValue)
        // Read this value like request.getParameter(someValue)
	char[]  parameterNameArr = methodName.substring(3).toCharArray();
	parameterNameArr[0] = Character.toLowerCase(parameterNameArr[0]);
	parameterName = dataBeanName + "." + new String(parameterNameArr);
        String[]  parameterValues        = request.getParameterValues(parameterName)
                , parameterMonths        = null
                , parameterYears         = null;
        String    parameterValue;
        // Only the first parameter type is used to convert the value.
        methodParameterType = dataBeanMethods[count].getParameterTypes()[0];
	boolean   isDMY                    = false;   //used if a Timestamp type is supplied as a dmy
	// If there is no plain value, a Timestamp setter falls back to the fields "{name}Day",
	// "{name}Month" and "{name}Year". Any other setter is skipped.
	if (parameterValues == null || parameterValues.length == 0) {
          //Check for java.sql.Timestamp type indicating a date parameter passed as dmy
  	  //If so; get parameters passed along with the normal parameter
	  //with parameter name {parameterName}Day, {parameterName}Month and {parameterName}Year
          if (methodParameterType.isAssignableFrom(java.sql.Timestamp.class)) {
            // The Day values decide how many beans get a date. Month and Year may be missing.
            parameterValues = request.getParameterValues(parameterName+"Day");
            //If we got the parameters for d/m/y; retrieve them right now
	    if (parameterValues != null) {
              parameterMonths = request.getParameterValues(parameterName+"Month");
              parameterYears  = request.getParameterValues(parameterName+"Year");
              isDMY = true;
            } else {
              continue;
            }
          } else {
            continue;
          }
        }

        // If this is a set HTML method 
        // assign all values to a boolean list
        // @todo this works ok, but the checkbox-list format should be moved
        // into its own funciton to avoid complicated nesting and to more
        // easily maintained

        if (methodParameterType.isAssignableFrom(Boolean.class) ) {
          // A parameter typed Boolean, or a supertype of it such as Object, is read as a list of
          // checkbox indexes. Positions that are not checked become null, and that bean's setter
          // is skipped.
          parameterValues = assignFromCheckBoxList(parameterValues);
        }

        // The bean list grows to the largest value count seen. A bean beyond one property's count
        // keeps its default for that property.
        if (parameterValues != null) {
          //If we have too many parameters for the actual number of data-beans
          //add more data-beans
          if (parameterValues.length > dataBeanList.size()) {
            // add the required number of objects to the data-bean list
            expandDataBeanList(dataBeanList, dataBeanClass, parameterValues.length - dataBeanList.size());
          }

          //Now go on to call the set() methods
          // extra catches so that exception such as invalid number (like date-cast)
          // does not cause complete failure
          for (int parameterNo = 0; parameterNo < parameterValues.length; parameterNo++) {

	    // set local loop variables, this is the object corresponding to the parameterNumber of parameterValues
            Object dataBean = dataBeanList.get(parameterNo);
            parameterValue = parameterValues[parameterNo];

            //get internal errors from bean (if available)
            if (useBeansErrorList) {
              try {
                // Errors are re-fetched for each bean so they land on the bean being filled.
                internalErrors = (HandlerErrors)getErrorsMethod.invoke(dataBean, null);
              } catch (Exception invokeExcept) {
                throw new BrowseException(
                  "The getHandlerErrors() method was not found for this databean",
                  invokeExcept);
              }
            }
            // Check of we should call assignBeanName
            if (doAssignBeanName) {
              try {
                assignBeanNameMethod.invoke(dataBean, new String[]{dataBeanName});
              } catch (Exception invokeExcept) {
                throw new BrowseException("The assignBeanName() method was not found or could not be succesfully called for this databean",
                  invokeExcept);
              }
            }

            // If a Timestamp is supplied on multiple parameters (month, day and year)
            // we'll need to check for month and year here
            // @todo this is an UGLY HACK
            // should use a general "datebean"; having preferred locale and
            // being able to output its values to any format

            if (isDMY) {
              // These are reset for each bean so that a missing month or year is not carried over
              // from the previous bean.
              parameterMonth  = null;
              parameterYear   = null;

              try {
                // Missing or shorter Month/Year arrays leave these null rather than failing.
                parameterMonth  = parameterMonths[parameterNo];
                parameterYear   = parameterYears[parameterNo];
              } catch (Exception anything) {
                //Continue
              }
            }

            if (parameterValue != null) {
              // Found both the type of parameter and the value of parameter
              // now cast this and assign to the bean
              // For now
              // @todo later on this will need to have other methods than set() specified
              // and other methods of input than just String

              Class[]     constructorArgTypes = {parameterValue.getClass()};
              // Apart from Timestamp, the parameter type needs a public constructor taking one
              // String, such as Integer or BigDecimal.
              Object[]    castObject;
              try {
                // Test for java.sql.Timestamp type
                if (methodParameterType.isAssignableFrom(java.sql.Timestamp.class)) {
                   java.text.DateFormat dateFormat = null;
                   if (isDMY) {
                      if (parameterMonth != null && parameterYear != null) {
			// With all three parts present, the date is parsed as month/day/year in the US short
			// format. For example, day "5", month "7" and year "02" give "7/5/02".
			dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, java.util.Locale.US);
                        parameterValue = parameterMonth.concat("/").concat(parameterValue).concat("/").concat(parameterYear);
                      } else {
                        // The parameters were not found for month or year
                        // by supplying an errormessage to stderr attempt to date parse the parameter anyway
                        // if making the attempt to parse the date, the non-specified days (month one-digit)
                        // will be missing and the current day of month will be used instead
                        System.err.println("createDataBean: " + parameterName + "Could not find the month or day for a date supplied in DMY format");
                        // The day field alone is then parsed with the priorityLocale short format.
                        dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, priorityLocale);
                      }
                   } else {
                     // If date supplied with a single field according to a common date format
                     // @todo SHOULD LET THIS FORMAT BE LOCALIZED
                     dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, priorityLocale);
                   }
                   // Parsing strictly first means an out-of-range date, such as month 13, is
                   // reported rather than rolled over.
                   dateFormat.setLenient(false);

                   Long[] dateParameterValues;
                   try {
		     // Now try to parse date
		     // strict (non-lenient)
		     // if this does not work
		     // we'll throw the error as a handlererror
	             dateParameterValues = new Long[] {new Long(dateFormat.parse(parameterValue).getTime())};
		   } catch (ParseException pExcept) {
                     // Mark the current parameter as invalid
		     internalErrors.add(parameterName, new HandlerError("Invalid Date: " + parameterValue));
		     // The error is keyed by parameterName. When beans share one HandlerErrors, only the
		     // last invalid date per name is kept.
		     noErrorsOccuring++;

		     // Now do a second attempt in lenient mode to parse a new date
		     // Basically this second invocation should never throw an exception
		     // but handle it just in case
		     dateFormat.setLenient(true);
                     // Even after an invalid date the bean receives a value: the lenient parse, or
                     // the current time if that also fails.
                     try {
                       dateParameterValues = new Long[] {new Long(dateFormat.parse(parameterValue).getTime())};
                     } catch (ParseException pExcept2) {
                       // The date still was not parsed
                       // we will ignore this and default to current Date instead
                       dateParameterValues = new Long[] {new Long(System.currentTimeMillis())};
                     }
		   }

                   Class[]  dateConstructorArgTypes
                     = {Long.TYPE};
                   // The Timestamp parameter type needs a public constructor taking one long, as
                   // java.sql.Timestamp has.
                   castObject = new Object[] {methodParameterType.getConstructor(dateConstructorArgTypes).newInstance(dateParameterValues)};
                } else {
                   // Non date-type
	           castObject = new Object[] {methodParameterType.getConstructor(constructorArgTypes).newInstance(new String[] {parameterValue})};
                }

                dataBeanMethods[count].invoke(dataBean, castObject);

	      //@todo
              //Is ClassCastException what gets thrown on invalid input?
              //(ie string for an int...)
              } catch (InvocationTargetException invocExcept) {
                // The error we do get when invalid input has been supplied is InvocationTargetException
                noErrorsOccuring++;
                // Exceptions from the constructor, such as NumberFormatException for "abc" into
                // Integer, or from the setter itself, arrive wrapped here. They are recorded per
                // parameter instead of stopping the run.
                internalErrors.add(parameterName, new HandlerError("Illegal value", invocExcept));
              } catch (IllegalArgumentException argExcept) {
                // its actually a RuntimeException
                noErrorsOccuring++;
                internalErrors.add(parameterName, new HandlerError("Illegal value", argExcept));
              } catch (ExceptionInInitializerError initError) {
                // An error while initialising the value's type is counted as an
                // invalid value as well
                noErrorsOccuring++;
                // Records the underlying exception from the type's static initialisation.
                internalErrors.add(parameterName, new HandlerError("Error initing value", initError.getException()));
              } catch (NoSuchMethodException methodExcept) {
                // A missing String or long constructor aborts the whole call, unlike invalid input
                // values.
                throw new BrowseException("The Data Bean with class: " +
                                        dataBeanClassName  +
                                        " does not have a method: " +
					dataBeanMethods[count] +
                                        " or, less likely, an object" +
                                        " to pass as a parameter to the method could not be created." , methodExcept);
              } catch (IllegalAccessException accessExcept) {
                throw new BrowseException("Illegal access error while trying to convert attribute String" +
                                             " to new data type while calling: " +
					     dataBeanClassName +
                                             "'s method: " +
					     dataBeanMethods[count],
                                             accessExcept);
              } catch (InstantiationException instanExcept) {
                throw new BrowseException("Instantiation error while trying to convert attribute String" +
                                             " to new data type while calling: " +
                    			     dataBeanClassName +
                                             "'s method: " +
					     dataBeanMethods[count],
                                             instanExcept);
              }
            } else {
              // Reached for positions that the checkbox conversion left null. The value is only
              // logged and the setter is skipped.
              System.out.println("  JspUtils.setDataBean(): Parameter: " + methodName.substring(3) + " not found");
            }
          }
        }
      }
    }

    //2. Add a general handler error if there was local errors occuring
    if (noErrorsOccuring > 0) {
      // The summary goes to handlerErrors even when the individual errors went to the beans' own
      // lists.
      handlerErrors.add("createDataBean", new HandlerError( noErrorsOccuring + " errors occured while setting the databean"));
    }
    // The list is empty when no setter found a matching parameter.
    return dataBeanList;
  }


  /**
   * EXPANDS THE DATA BEAN LIST WITH A NUMBER OF OBJECTS OF CLASS dataBeanClass
   **/

  private static final void expandDataBeanList(List dataBeanList, Class dataBeanClass, int size)
	throws BrowseException {
	// The bean class needs a public no-argument constructor. On failure, beans already added stay
	// in the list.
	try {
	    for (int count = 0; count < size; count++) {
	      dataBeanList.add(dataBeanClass.newInstance());
	    }
	} catch (Exception accessExcept) {
		throw new BrowseException("Could not create data Bean with class: " +
                                         dataBeanClass.getName(), accessExcept);
	}
  }

  /**
   * for the case the parameters are from a checkbox list
   * in the checkbox list each checkbox has a value consisting of the
   * index position in the list
   * example:
   * { "0", "1", "4"} would mean the elements 0, 1 and 4 are ON
   * { "0", "1", "2", "3", "4"} would mean the elements 0, 1, 2, 3 and 4 are ON
   * { "0" } would mean only the first element is ON
   **/

  private static final String[] assignFromCheckBoxList(String[] inputParameterValues)
				 throws BrowseException {
    // if we have no parameters, blast out
    if (inputParameterValues.length == 0) { return null; }

    // Indexes must be ascending with no duplicates. A value lower than an earlier one is never
    // matched, and every value after it is dropped. For example, {"0","2","5"} gives six entries
    // with "true" at 0, 2 and 5 and null elsewhere.
    try {
      // count the total number of values
      // the rule is that the last value in the list is the highest
      // position of any of the true values and that the no parameter
      // of above calculation is the highest index pos
      int noValues = Integer.parseInt(inputParameterValues[inputParameterValues.length - 1]) + 1;
      // The last index sets the array length, so it must be between 0 and MAX_CHECKBOX_LIST_SIZE -
      // 1.
      if (noValues < 1 || noValues > MAX_CHECKBOX_LIST_SIZE) {
        throw new NumberFormatException("out of range");
      }

      //0. Assign output parameter array
      String[] outputParameterValues = new String[noValues];

      //loop through the "true" values, by going through each position 0..noValues
      // and look up this position in the input parameters
      int indexPos       = Integer.parseInt(inputParameterValues[0])
        , inputValPos    = 0;

      for (int count = 0; count < noValues; count++) {
        // If the current index pos corresponds to the current vector value
	// and position
        // Set it to true
	// and then pick the next input value
        if (indexPos == count) {
	  outputParameterValues[count] = "true";
          inputValPos ++;
          if (inputValPos < inputParameterValues.length) {
            // A non-numeric value here also ends in the BrowseException below, which quotes the
            // last value.
            indexPos = Integer.parseInt(inputParameterValues[inputValPos]);
	  }
        }
      }
      return outputParameterValues;

    } catch (NumberFormatException neExcept) {
      throw new BrowseException(
                  "The last checkbox belonging to a list of checkboxes has an"
		  +" invalid index pos for it's value. The index pos is: " +
		  inputParameterValues[inputParameterValues.length - 1], neExcept);
    }
  }


}
