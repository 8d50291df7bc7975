/*
 * Dispatches a message from the native side. It wraps the bytes in a PlatformMessage, reads and
 * negates the command id, and sends a negated 601 to AudioCenter for voice recording and playback.
 * Every other id goes to s_platform.decode.
 */
package common;

class PlatformManager {
	public static void rcvData(byte[] data, int length) {
		PlatformMessage msg = new PlatformMessage();
		msg.setData(data,length);
		msg.rcv();
        short cmdId = msg.getCmdId();
        // A received id of -601 matches PLATFORM_MSG_RECORD_OPRATE. Other ids are passed on
        // un-negated, with the message positioned right after the id.
        switch(-cmdId){
        case PlatformMessage.PLATFORM_MSG_RECORD_OPRATE:{
            // Sub-commands: 1 starts recording. 0 stops it and sends the bytes back as command 602
            // with a length prefix. 2 reads a length and that many bytes, then plays them.
            byte cmd = msg.getByte();
            if (cmd == 1){
                AudioCenter.getAudioCenter().recordSpeexAudio();
            }else if (cmd == 0){
                AudioCenter.getAudioCenter().stopRecord();
                byte[] speexData = AudioCenter.getAudioCenter().getByteData();
                if(speexData.length > 0){
                	System.out.println("Speex data length ================ "+speexData.length);
                	PlatformMessage speexMsg = new PlatformMessage();
                	speexMsg.setCmdId(PlatformMessage.PLATFORM_MSG_RECORD_DOWNDATA);
                	speexMsg.setInt(speexData.length);
                	speexMsg.setData(speexData,speexData.length);
                    speexMsg.send();
                }
            }else if (cmd == 2){
            	int buflen  = msg.getInt();
                byte[] speexBuf = msg.getBytes(buflen);
                AudioCenter.getAudioCenter().playSpeexAudio(speexBuf);
            }
            break;
        }
        default:
	        MainView.s_platform.decode(msg, cmdId);
        }
    }
}
