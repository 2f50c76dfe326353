/*
 * Singly linked list node that holds one object and the node that follows it.
 */
package hp.ov.libovw;

class Link
{
  Object data;
  Link   next;
  
  Link(Object object, Link link) {
    data = object;
    next = link;
  }
}
