/*
 * Declares no members; implementing classes only share the IBaseHlr type.
 */
package rendavik.cs.com.rendavik.hlr;

public interface IBaseHlr {
}
