/*
 * Moves an array of strings as a length followed by each string through StringParm. Unlike the
 * count-based lists, send derives the length from the array itself.
 */
package hp.ov.libovw;

public class StringVectorParm extends OVParameter{
    int getTypeCode(){
         return BaseMsg.P_string_vector;
    }
        
    public String[] strings;

    public StringVectorParm(){

    }
    StringVectorParm(MsgChannel msg){
         int count = msg.receive();
         strings = new String[count];
         for(int i = 0;i<count;i++){
             strings[i]= new StringParm(msg).getValue();
         }
     }
    void send(MsgChannel msg){
        // A null array is written as length 0, so the receiver rebuilds it as an empty, non-null
        // array.
        if(strings!=null){
                msg.send(strings.length);
                for(int i=0;i<strings.length;i++){
                    new StringParm(strings[i]).send(msg);
                }
        }else
              msg.send(0);
    }

}
