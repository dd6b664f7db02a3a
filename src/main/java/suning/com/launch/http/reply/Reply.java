/*
 * Empty base type that HttpReply extends; it declares no members.
 */
package suning.com.launch.http.reply;

public class Reply {
}
