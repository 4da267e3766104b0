/*
 * An empty public class: it declares no fields, constructors or methods.
 */
package biz.aldara.messenger.model.criteria;

public class AudioCriteria {
}
