package tv.brivato.android.entities.response;

/**
 * One ad policy rule from the start-up response. key names the rule; a non-zero value is stored
 * in the global config under that key, and for the local insertion rule number and max are stored
 * as strings.
 */
public class PolicyItem {
  private String key;
  /**
   * A primitive int, so a missing value deserialises as 0.
   */
  private int value;
  /**
   * number and max are kept as the strings sent; nothing here parses them.
   */
  private String number;
  private String max;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  /**
   * 0 when the rule carries no value; such rules are not stored.
   */
  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getMax() {
    return max;
  }

  public void setMax(String max) {
    this.max = max;
  }

}
