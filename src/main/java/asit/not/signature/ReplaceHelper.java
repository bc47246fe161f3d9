package asit.not.signature;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.SortedSet;
import java.util.TreeSet;

public class ReplaceHelper
{
  private Hashtable table_ = new Hashtable();
  
  /**
   * Registering an identifier that is already present replaces its earlier value.
   */
  public void register(String identifier, String value)
  {
    table_.put(identifier, value);
  }
  
  /**
   * Replaces every "%identifier" with its registered value. Text with no registered identifier
   * stays unchanged.
   */
  public String evaluate(String expression)
  {
    // In reverse order a key comes before every key it is the prefix of, "10" before "1".
    SortedSet sorted = new TreeSet(Collections.reverseOrder());
    sorted.addAll(table_.keySet());
    Enumeration keys = Collections.enumeration(sorted);
    
    String ret = expression;
    
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      // literal replacement, so '$' or '\' in values are kept as they are
      ret = ret.replace("%" + key, (String)table_.get(key));
    }

    return ret;
  }
  
  public static void main(String[] args)
  {
    String exp = "Das ist %1 %2 Test";
    
    ReplaceHelper helper = new ReplaceHelper();
    helper.register("1", "heute");
    helper.register("2", "ein");
    System.out.println(helper.evaluate(exp));
  }
}
